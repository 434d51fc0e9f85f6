/*
 * Runs a screen where the user confirms a passenger by typing the last four digits of the
 * passenger's phone number into four one-digit fields. onCreate wires the views, status-bar
 * padding, animations and listeners, then focuses the first field. One shared TextWatcher moves
 * focus forward after each digit and back after a deletion, and a key listener handles backspace
 * in an empty field. When the fourth field gets a digit, the joined code is compared with the
 * order's phone suffix. A match returns the order with RESULT_OK and finishes, while a mismatch
 * clears the fields and refocuses the first one.
 */
package com.ixrovio.amap.nav.navi.keyword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.google.android.material.appbar.MaterialToolbar;
import com.ixrovio.amap.nav.R;
import com.ixrovio.amap.nav.model.PassengerOrder;
import com.ixrovio.amap.nav.navi.utils.NaviUtil;

/**
 * 手机号验证页面，使用四个独立的EditText
 * 1. 用于输入手机号验证
 * 2. 空白位置与状态栏填充，已适配刘海屏
 */
public class VerificationActivity extends AppCompatActivity {
    private static final String TAG = "PhoneVerification";

    private MaterialToolbar toolbar; // 顶部

    private View statusBarPlaceholder; // 状态栏空白
    private TextView tvVerifyDesc; // 输入说明
    private View digitsContainer;   // 动画容器

    // 四个独立的EditText
    private EditText etDigit1; // 第1位
    private EditText etDigit2; // 第2位
    private EditText etDigit3; // 第3位
    private EditText etDigit4; // 第4位

    // 输入框数组，便于管理
    private EditText[] digitEditTexts; // 输入框数组，便于管理

    /**
     * Read from the launching Intent's "passengerOrder" extra, and null if that extra is absent,
     * in which case verifyCode checks nothing. On success the order is sent back under the same
     * key.
     */
    private PassengerOrder passengerOrder;

    private InputMethodManager inputMethodManager;


    /**
     * These five animations are loaded once in setupAnimations. The animate methods null-check
     * them, so a call made before loading does nothing.
     */
    private Animation scaleFocusAnim;

    private Animation scaleUnfocusAnim;

    private Animation shakeAnim;

    private Animation pulseAnim;

    private Animation fadeInUpAnim;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        passengerOrder = getIntent().getParcelableExtra("passengerOrder");

        // initViews must run first because every later setup step reads the fields it assigns.
        // setFocusToEditText runs last so the focus listener and animations are already in place
        // when the first field gains focus.
        initViews();
        setupStatusBar();
        setupToolbar();
        setupStatusBarPlaceholder();
        setupTextColor();
        setupAnimations();
        setupTextWatchers();
        setupFocusChangeListeners();
        setupBackspaceDelete();
        startEntryAnimation();
        setFocusToEditText(etDigit1);
    }

    /**
     * 初始化视图组件，统一管理所有输入框
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        statusBarPlaceholder = findViewById(R.id.status_bar_placeholder);
        tvVerifyDesc = findViewById(R.id.tv_verify_desc);
        digitsContainer = findViewById(R.id.digits_container);

        // 初始化四个独立的EditText
        etDigit1 = findViewById(R.id.et_digit1);
        etDigit2 = findViewById(R.id.et_digit2);
        etDigit3 = findViewById(R.id.et_digit3);
        etDigit4 = findViewById(R.id.et_digit4);

        // 初始化数组以便于管理
        digitEditTexts = new EditText[]{etDigit1, etDigit2, etDigit3, etDigit4};

        // 设置输入框属性
        setupEditTextProperties();
    }

    /**
     * 设置EditText的基本属性
     */
    private void setupEditTextProperties() {
        for (EditText editText : digitEditTexts) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER); // 只能输入数字
            editText.setCursorVisible(true); // 光标在输入框前方默认闪烁，方便知道输入内容的位置。

            editText.setHighlightColor(Color.parseColor("#1A69C062")); // 调整默认高亮颜色为更浅的透明度，编辑后背景透明。

            editText.setLongClickable(false); // 禁用长按（关闭长按后，用户无法通过长按触发选择或复制）。
            editText.setTextIsSelectable(false); // 禁止选择文本（防止长按选中内容）。
            editText.setSelectAllOnFocus(false);  // 禁止输入框 getFocus 全选内容。
        }
    }

    /**
     * 设置状态栏
     */
    private void setupStatusBar() {
        Window window = getWindow();

        // 清除半透明状态栏标志，启用沉浸式效果
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 添加绘制状态栏背景标志
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // 设置状态栏背景颜色为透明
        window.setStatusBarColor(Color.TRANSPARENT);
        // 设置状态栏图标为深色模式（黑色图标）
        View decorView = window.getDecorView();
        // OR-ing keeps the visibility flags already set and only adds the light-status-bar flag.
        int flags = decorView.getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flags);

    }

    /**
     * 设置工具栏
     */
    private void setupToolbar() {
        // The navigation arrow and onSupportNavigateUp both go through onBackPressed. Leaving that
        // way finishes without setResult, so the caller gets the default RESULT_CANCELED.
        setSupportActionBar(toolbar);

        // 启用ActionBar的返回按钮
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // 设置Toolbar的点击事件，点击返回箭头时关闭当前Activity
        toolbar.setNavigationOnClickListener(v -> {
            //如果按了返回或点了工具栏返回，当做取消了。
            onBackPressed();
        });
    }

    /**
     * 设置状态栏填充，兼容刘海屏
     */
    private void setupStatusBarPlaceholder() {
        // Runs when insets reach the toolbar, by which time the window is attached and
        // getStatusBarHeight can read real insets. The same height becomes both the toolbar's top
        // padding and the placeholder's height. The insets are returned unconsumed so other views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, (v, insets) -> {

            int statusBarHeight = getStatusBarHeight();
            // 设置 toolbar 顶部 padding，适配状态栏
            v.setPadding(toolbar.getPaddingLeft(), statusBarHeight,
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());

            // 设置状态栏高度
            ViewGroup.LayoutParams params = statusBarPlaceholder.getLayoutParams();
            params.height = statusBarHeight;

            // Changing LayoutParams.height alone doesn't remeasure the view, so a layout pass is
            // requested.
            statusBarPlaceholder.requestLayout();
            return insets;
        });
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Android 11 及以上版本适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            // getRootWindowInsets is null while the decor view isn't attached, and the method then
            // falls through to 0.
            if (windowInsets != null) {
                return windowInsets.getInsets(
                        WindowInsets.Type.statusBars()
                ).top;
            }
        } else {
            // 传统方式获取状态栏高度
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when no such resource exists, which also ends at 0.
            if (resourceId > 0) {
                return getResources().getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * 设置提示部分文字颜色
     */
    private void setupTextColor() {
        String desc = "核实行程后，输入乘客当前登录的手机号后四位验证";
        SpannableString ss = new SpannableString(desc);

        // indexOf finds 手机号 at 15, so startIndex is 18 and endIndex is 21, which colors exactly
        // 后四位 (indices 18 to 20, end exclusive). If desc loses 手机号, indexOf's -1 shifts the span
        // onto the wrong characters.
        int startIndex = desc.indexOf("手机号") + "手机号".length();
        int count = "后四位".length();
        int endIndex = startIndex + count;

        int green = Color.parseColor("#12B913");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(green);
        ss.setSpan(foregroundColorSpan,
                startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvVerifyDesc.setText(ss);
    }

    /**
     * 设置各种动画
     */
    private void setupAnimations() {
        scaleFocusAnim = AnimationUtils.loadAnimation(this, R.anim.scale_focus);
        scaleUnfocusAnim = AnimationUtils.loadAnimation(this, R.anim.scale_unfocus);
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
        pulseAnim = AnimationUtils.loadAnimation(this, R.anim.pulse);
        fadeInUpAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in_up);
    }

    /**
     * 设置文本监听器（处理输入后的焦点切换）
     */
    private void setupTextWatchers() {
        // One watcher instance serves all four fields, so it finds the field being edited through
        // getCurrentFocus instead of holding a reference to it. isDeleting carries state from
        // beforeTextChanged to onTextChanged of the same edit.
        TextWatcher textWatcher = new TextWatcher() {
            private boolean isDeleting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A deletion removes characters and adds none. Removing a digit gives count 1 and
                // after 0, so true; typing into an empty field gives count 0 and after 1, so
                // false.
                isDeleting = count > 0 && after == 0;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 获取当前焦点的EditText
                EditText currentEditText = getCurrentEditText();
                if (currentEditText == null) return;

                String text = s.toString();


                // 处理删除操作
                if (isDeleting && text.length() == 0) {
                    if (currentEditText == etDigit2) {
                        // 从第二位删除，焦点回到第一位
                        etDigit1.requestFocus();
                        etDigit1.setSelection(etDigit1.getText().length());
                    } else if (currentEditText == etDigit3) {
                        // 从第三位删除，焦点回到第二位
                        etDigit2.requestFocus();
                        etDigit2.setSelection(etDigit2.getText().length());
                    } else if (currentEditText == etDigit4) {
                        // 从第四位删除，焦点回到第三位
                        etDigit3.requestFocus();
                        etDigit3.setSelection(etDigit3.getText().length());
                    }
                }

                // 处理输入（不是删除操作且输入了一个字符）
                if (!isDeleting && text.length() == 1) {
                    animateInputSuccess(currentEditText);

                    // 根据当前输入位置移动焦点
                    if (currentEditText == etDigit1) {
                        etDigit2.requestFocus();
                        etDigit2.setSelection(etDigit2.getText().length());
                    } else if (currentEditText == etDigit2) {
                        etDigit3.requestFocus();
                        etDigit3.setSelection(etDigit3.getText().length());
                    } else if (currentEditText == etDigit3) {
                        etDigit4.requestFocus();
                        etDigit4.setSelection(etDigit4.getText().length());
                    } else if (currentEditText == etDigit4) {
                        // 输入完成，收起软键盘
                        hideSoftKeyboard();
                        // 输入完成后，自动验证
                        String code = getFullDigitCode();
                        // verifyCode ignores codes shorter than four characters, which happens
                        // when an earlier field is still empty. For example, digits in fields 1, 3
                        // and 4 give a three-character code.
                        verifyCode(code);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 确保光标在正确位置
                EditText currentEditText = getCurrentEditText();
                if (currentEditText != null) {
                    // This runs after focus may have moved, so the caret goes to the end of the
                    // newly focused field, not necessarily the edited one.
                    currentEditText.setSelection(currentEditText.getText().length());
                }
            }

            private EditText getCurrentEditText() {
                // Null when nothing is focused or the focused view isn't an EditText, and then
                // every callback above returns without acting.
                View focused = getCurrentFocus();
                if (focused instanceof EditText) {
                    return (EditText) focused;
                }
                return null;
            }
        };

        // 为所有输入框设置文本监听
        for (EditText editText : digitEditTexts) {
            editText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * 设置焦点变化监听
     */
    private void setupFocusChangeListeners() {
        // The cast holds because this listener is attached only to the four digit fields. Gaining
        // focus puts the caret at the end, requests the keyboard and plays the scale-up animation;
        // losing focus plays the scale-down one.
        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
            EditText editText = (EditText) v;
            if (hasFocus) {
                // 获取焦点时将光标移到末尾
                editText.setSelection(editText.getText().length());
                showSoftKeyboard(editText);
                animateFocusChange(editText, true);
            } else {
                animateFocusChange(editText, false);
            }
        };

        // 为所有输入框设置焦点监听
        for (EditText editText : digitEditTexts) {
            editText.setOnFocusChangeListener(focusChangeListener);
        }
    }

    /**
     * 设置退格删除功能
     */
    private void setupBackspaceDelete() {
        for (int i = 0; i < digitEditTexts.length; i++) {
            final int index = i;
            EditText editText = digitEditTexts[i];
            if (editText == null) continue;

            // 设置OnKeyListener监听退格键
            editText.setOnKeyListener((v, keyCode, event) -> {
                // Acting only on ACTION_DOWN keeps one press from being handled twice, once on
                // key-down and again on key-up.
                if (keyCode == KeyEvent.KEYCODE_DEL &&
                        event.getAction() == KeyEvent.ACTION_DOWN) {
                    EditText currentEditText = (EditText) v;

                    // 如果当前输入框为空且不是第一位，删除前一位并移动焦点
                    if (currentEditText.getText().toString().isEmpty() && index > 0
                            && digitEditTexts[index - 1] != null) {
                        // Backspace in an empty third field, for example, clears the second
                        // field's digit while the third still has focus, so the shared watcher
                        // moves focus back one field only, and then focuses the second field.
                        EditText prevEditText = digitEditTexts[index - 1];
                        prevEditText.setText("");
                        prevEditText.requestFocus();
                        prevEditText.setSelection(prevEditText.getText().length());
                        // Returning true consumes the key. The false below leaves ordinary
                        // deletion inside a non-empty field to the EditText.
                        return true;
                    }
                }
                return false;
            });
        }
    }

    /**
     * 动画
     */
    private void animateFocusChange(EditText target, boolean hasFocus) {
        if (target == null) return;

        if (hasFocus && scaleFocusAnim != null) {
            target.startAnimation(scaleFocusAnim);
        } else if (!hasFocus && scaleUnfocusAnim != null) {
            target.startAnimation(scaleUnfocusAnim);
        }
    }

    /**
     * 动画
     */
    private void startEntryAnimation() {
        if (digitsContainer != null && fadeInUpAnim != null) {
            digitsContainer.startAnimation(fadeInUpAnim);
        }

        if (tvVerifyDesc != null && fadeInUpAnim != null) {
            // A separate instance is loaded because an Animation carries its own start offset.
            // Setting 100 ms on the shared fadeInUpAnim would also change the one the container
            // already runs, so the description fades in 100 ms after the digits.
            Animation delayedAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in_up);
            delayedAnim.setStartOffset(100);
            tvVerifyDesc.startAnimation(delayedAnim);
        }
    }

    /**
     * 动画
     */
    private void animateInputSuccess(EditText editText) {
        if (editText != null && pulseAnim != null) {
            editText.startAnimation(pulseAnim);
        }
    }

    /**
     * 动画
     */
    private void animateVerificationFailed() {
        // The whole row of fields shakes, not a single field.
        if (digitsContainer != null && shakeAnim != null) {
            digitsContainer.startAnimation(shakeAnim);
        }
    }

    /**
     * 设置焦点到指定的EditText
     */
    private void setFocusToEditText(EditText editText) {
        // Focus is taken at once. The caret move and keyboard request are delayed 100 ms on the
        // view's queue so they run after layout.
        editText.requestFocus();

        // 延迟一小段时间确保布局已经完成
        editText.postDelayed(() -> {
            editText.setSelection(editText.getText().length());
            showSoftKeyboard(editText);
        }, 100);
    }

    /**
     * 获取完整的手机号后四位
     */
    private String getFullDigitCode() {
        // Joins the four fields in order, and an empty field adds nothing, so the result can be
        // shorter than four characters.
        StringBuilder code = new StringBuilder();
        for (EditText editText : digitEditTexts) {
            code.append(editText.getText().toString());
        }
        return code.toString();
    }

    /**
     * 输入完成后自动验证
     */
    private void verifyCode(String code) {
        // Codes that aren't exactly four characters long are ignored. The whole check also ends
        // when the order or its mobile number is null.
        if (code.length() == 4) {
            if (passengerOrder != null) {
                String passengerMobile = passengerOrder.getPassengerMobile();
                // The order's stored suffix wins when it is non-empty; otherwise
                // NaviUtil.afterPhone derives one from the mobile number.
                String passengerPhoneSuffix = StringUtil.isEmpty(passengerOrder.getPassengerPhoneSuffix())
                        ? NaviUtil.afterPhone(passengerOrder.getPassengerMobile())
                        : passengerOrder.getPassengerPhoneSuffix();
                if (passengerMobile != null) {
                    // A match hands the same order back under "passengerOrder" with RESULT_OK and
                    // closes the screen.
                    if (code.equals(passengerPhoneSuffix)) {
                        Intent intent = new Intent();
                        intent.putExtra("passengerOrder", passengerOrder);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {

                        Toast.makeText(this, "手机尾号验证失败", Toast.LENGTH_SHORT).show();
                        animateVerificationFailed();
                        // 清空所有输入框
                        for (EditText editText : digitEditTexts) {
                            // Each cleared field passes through the shared TextWatcher. The 300 ms
                            // delayed setFocusToEditText then puts focus back on the first field
                            // after those changes.
                            editText.setText("");
                        }
                        // 延迟后重新聚焦到第一个输入框
                        etDigit1.postDelayed(() -> setFocusToEditText(etDigit1), 300);
                    }
                }
            }
        }
    }

    /**
     * 显示软键盘
     */
    private void showSoftKeyboard(View view) {
        if (view != null && inputMethodManager != null) {
            // The request is posted so it runs after the view handles pending work such as a focus
            // change.
            view.post(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        // The focused view is used only for its window token, so with nothing focused the keyboard
        // isn't hidden.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the keyboard as the activity is destroyed, using whichever view still holds
        // focus.
        hideSoftKeyboard();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // True tells AppCompat the up navigation was handled.
        return true;
    }


}
