/*
 * Lets a driver review and confirm the fees of a passenger order before completing it. onCreate
 * reads the order from the launching intent and derives a base trip fee from its commission and
 * surcharges. It then binds views and shows the fee rows that fit the order's pay type. A single
 * text watcher recomputes the displayed total whenever any fee field changes. Finishing the slide
 * button, or a fast rightward fling, calls confirmFee, which re-parses every field, shows a
 * loading overlay and submits through the running CustomNaviActivity when there is one, or else
 * returns a result intent directly. The BigDecimal fee fields are shared state written by both
 * calculateTotal and confirmFee, and back or up navigation only shows a toast.
 */
package com.ixrovio.amap.nav.navi.keyword;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.ixrovio.amap.nav.R;
import com.ixrovio.amap.nav.enums.PricingTypeEnum;
import com.ixrovio.amap.nav.model.PassengerOrder;
import com.ixrovio.amap.nav.navi.CustomNaviActivity;
import com.ixrovio.amap.nav.navi.ui.SlideButtonController;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ConfirmFeeActivity extends AppCompatActivity {

    /**
     * Compared with GestureDetector's horizontal fling velocity in pixels per second; onFling
     * confirms only above this value and only when the gesture ends to the right of where it
     * started.
     */
    private static final int FLING_VELOCITY_THRESHOLD = 300;
    private static final String TAG = "ConfirmFee";

    /**
     * Holds whichever show or hide AnimatorSet was started last, so the next show, hide or
     * onDestroy can cancel it; both listeners set it back to null when their animation ends or is
     * cancelled.
     */
    private Animator currentConfirmFeeLoadingAnimator;

    private SlideButtonController slideButtonController;

    private MaterialToolbar toolbar;
    private View statusBarPlaceholder;

    private NestedScrollView nestedScrollView;

    private TextView tvTripFeeValue;

    private EditText etTripFeeEditable;

    private EditText etHighFee;

    private EditText etParkingFee;

    private EditText etRoadToll;

    private EditText etOtherFee;

    private EditText etOverMileageFee;

    private EditText etOverTimeFee;

    private TextView tvTotalAmount;

    private View slideCollectContainer;

    private ImageView ivDoubleArrow;

    private TextView tvSlideCollect;

    private View confirmFeeLoadingOverlay;

    private View confirmFeeLoadingPanel;

    private TextView confirmFeeLoadingText;

    /**
     * Set just before submission and cleared by the failure paths and
     * resetSlideAfterLoadingCancelled; while true, confirmFee returns at once, so a slide
     * completion and a fling cannot both submit the same order.
     */
    private volatile boolean isConfirmingFee;

    private TextView tipMessageText;

    /**
     * Always prints at least one integer digit and exactly two decimals, e.g. 0.5 becomes "0.50"
     * and 12 becomes "12.00".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    private OnBackPressedCallback backPressedCallback;

    /**
     * Read from the "passengerOrder" intent extra; when it is null onCreate finishes the activity
     * before any view is set up.
     */
    private PassengerOrder passengerOrder;

    /**
     * Holds the value derived in onCreate; it is replaced from the editable trip fee field only
     * while that field is visible.
     */
    private BigDecimal tripFee = BigDecimal.ZERO;

    /**
     * Each surcharge is re-parsed from its input on every recompute; the over-mileage and
     * over-time fees stay zero if their fields are not in the layout.
     */
    private BigDecimal highwayFee = BigDecimal.ZERO;

    private BigDecimal parkingFee = BigDecimal.ZERO;

    private BigDecimal bridgeFee = BigDecimal.ZERO;

    private BigDecimal otherFee = BigDecimal.ZERO;

    private BigDecimal overMileageFee = BigDecimal.ZERO;

    private BigDecimal overTimeFee = BigDecimal.ZERO;

    /**
     * On API 30 and later, reads the top status bar inset from the decor view's root insets, which
     * are null until the view is attached, so the result is 0 then. Older versions fall back to
     * the platform "status_bar_height" dimen, and 0 if that resource is not found.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            android.view.WindowInsets rootInsets = getWindow().getDecorView().getRootWindowInsets();
            if (rootInsets != null) {
                android.graphics.Insets statusBarInsets = rootInsets.getInsets(android.view.WindowInsets.Type.statusBars());
                statusBarHeight = statusBarInsets.top;
            }
        } else {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /**
     * Fades the panel to alpha 0 and shrinks it to 95% over 220 ms, then hides the overlay and
     * panel and restores alpha and scale to 1 so the next show starts from a known state. Every
     * path out of this method ends in resetSlideAfterLoadingCancelled, so the slide button is
     * usable again.
     */
    private void hideConfirmFeeLoading() {
        View overlay = confirmFeeLoadingOverlay;
        // With no visible overlay there is nothing to animate, but the slide still has to be
        // re-enabled.
        if (overlay == null || overlay.getVisibility() != View.VISIBLE) {
            resetSlideAfterLoadingCancelled();
            return;
        }
        // Looked up again in case initViews did not find the panel.
        if (confirmFeeLoadingPanel == null) {
            confirmFeeLoadingPanel = findViewById(R.id.confirm_fee_loading_include);
        }
        View loadingPanel = confirmFeeLoadingPanel;
        if (loadingPanel != null && loadingPanel.getVisibility() == View.VISIBLE) {
            try {
                // A show animation still running would fight this one over the same alpha and
                // scale properties, so it is stopped first.
                Animator oldAnimator = currentConfirmFeeLoadingAnimator;
                if (oldAnimator != null) {
                    if (oldAnimator.isRunning()) {
                        oldAnimator.cancel();
                    }
                }

                // Starting from the panel's current values means a hide that interrupts a show
                // continues smoothly instead of jumping.
                ObjectAnimator alphaOut = ObjectAnimator.ofFloat(loadingPanel, "alpha", loadingPanel.getAlpha(), 0f);
                ObjectAnimator scaleXOut = ObjectAnimator.ofFloat(loadingPanel, "scaleX", loadingPanel.getScaleX(), 0.95f);
                ObjectAnimator scaleYOut = ObjectAnimator.ofFloat(loadingPanel, "scaleY", loadingPanel.getScaleY(), 0.95f);
                AnimatorSet hideAnimator = new AnimatorSet();
                hideAnimator.playTogether(new Animator[]{alphaOut, scaleXOut, scaleYOut});
                hideAnimator.setDuration(220L);
                hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        View overlay = confirmFeeLoadingOverlay;
                        if (overlay != null) {
                            overlay.setVisibility(View.GONE);
                        }
                        View panel = confirmFeeLoadingPanel;
                        if (panel != null) {
                            panel.setVisibility(View.GONE);
                            panel.setAlpha(1f);
                            panel.setScaleX(1f);
                            panel.setScaleY(1f);
                        }
                        currentConfirmFeeLoadingAnimator = null;
                        resetSlideAfterLoadingCancelled();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        View overlay = confirmFeeLoadingOverlay;
                        if (overlay != null) {
                            overlay.setVisibility(View.GONE);
                        }
                        View panel = confirmFeeLoadingPanel;
                        if (panel != null) {
                            panel.setVisibility(View.GONE);
                            panel.setAlpha(1f);
                            panel.setScaleX(1f);
                            panel.setScaleY(1f);
                        }
                        currentConfirmFeeLoadingAnimator = null;
                        resetSlideAfterLoadingCancelled();
                    }
                });
                // Stored before start so a later show, hide or onDestroy can find and cancel it.
                currentConfirmFeeLoadingAnimator = hideAnimator;
                hideAnimator.start();
            } catch (Exception e) {
                View oldOverlay = confirmFeeLoadingOverlay;
                if (oldOverlay != null) {
                    oldOverlay.setVisibility(View.GONE);
                }
                resetSlideAfterLoadingCancelled();
            }
        } else {
            // The panel is missing or already hidden, so only the overlay needs hiding; the
            // overlay is non-null here because of the check at the top.
            confirmFeeLoadingOverlay.setVisibility(View.GONE);
            resetSlideAfterLoadingCancelled();
        }
    }

    /**
     * Hides every surcharge row and its divider, then re-shows groups by pay type: 1 and 2 show
     * indices 0 to 3 (highway, parking, toll, other), 3 shows none, 4 shows the same four and
     * makes the trip fee editable, and 5 shows all six. Any other value leaves every surcharge row
     * hidden and the trip fee read-only. A null order or pay type returns before anything changes,
     * leaving the layout defaults.
     */
    private void hideFeeInputs(PassengerOrder source) {
        if (source != null) {
            Integer payType = source.getPayType();
            if (payType == null) {
                return;
            }
            int payTypeValue = payType.intValue();
            // Each pair is a fee row followed by its divider; its position here is the index that
            // showFeeGroups takes.
            View[][] feeRowsAndDividers = {
                    {findViewById(R.id.highway_fee_row), findViewById(R.id.divider2)},
                    {findViewById(R.id.parking_fee_row), findViewById(R.id.divider3)},
                    {findViewById(R.id.toll_fee_row), findViewById(R.id.divider4)},
                    {findViewById(R.id.other_fee_row), findViewById(R.id.divider5)},
                    {findViewById(R.id.over_mileage_fee_row), findViewById(R.id.divider6)},
                    {findViewById(R.id.over_time_fee_row), findViewById(R.id.divider7)},
            };

            ViewGroup layout = findViewById(R.id.fee_list_container);
            // Animates the visibility changes made below in this frame instead of applying them
            // abruptly.
            TransitionManager.beginDelayedTransition(layout);
            boolean isShowTripFeeEditable = false;
            for (View[] pair : feeRowsAndDividers) {
                setVisibilitySafe(pair[0], View.GONE);
                setVisibilitySafe(pair[1], View.GONE);
            }
            switch (payTypeValue) {
                case 2:
                case 1:
                    showFeeGroups(feeRowsAndDividers, 0, 1, 2, 3);
                    tipMessageText.setText("附加费与乘客协商后添加，避免客诉和处罚，行程中产生的附加费将全部给到车主。");
                    break;
                case 3:
                    tipMessageText.setText("一口价订单内包含路桥费、停车费等相关费用，请勿与乘客二次收取。");
                    break;
                case 4:
                    // 订单金额需手动输入
                    isShowTripFeeEditable = true;
                    tipMessageText.setText("请手动输入打表的金额到订单金额内，附加费与乘客协商后添加，避免客诉和处罚，行程中产生的附加费将全部给到车主");
                    showFeeGroups(feeRowsAndDividers, 0, 1, 2, 3);
                    break;
                case 5:
                    tipMessageText.setText("超里程费用与超时长费用请与乘客确认后填写，附加费与乘客协商后添加，避免客诉和处罚，行程中产生的附加费将全部给到车主。");
                    showFeeGroups(feeRowsAndDividers, 0, 1, 2, 3, 4, 5);
                    break;
            }
            // Runs for every pay type, so unmatched types also get the read-only trip fee.
            updateTripFeeUI(isShowTripFeeEditable);
        }
    }

    /**
     * Binds every view field. All the other setup methods in onCreate read these fields, so this
     * must run first.
     */
    private void initViews() {
        this.toolbar = findViewById(R.id.toolbar);
        this.statusBarPlaceholder = findViewById(R.id.status_bar_placeholder);
        this.nestedScrollView = findViewById(R.id.nested_scroll_view);
        this.tvTripFeeValue = findViewById(R.id.tv_trip_fee_value);
        this.etTripFeeEditable = findViewById(R.id.et_trip_fee_value);
        this.etHighFee = findViewById(R.id.et_highway_fee);
        this.etParkingFee = findViewById(R.id.et_parking_fee);
        this.etRoadToll = findViewById(R.id.et_toll_fee);
        this.etOtherFee = findViewById(R.id.et_other_fee);
        this.etOverMileageFee = findViewById(R.id.et_over_mileage_fee);
        this.etOverTimeFee = findViewById(R.id.et_over_time_fee);
        this.tvTotalAmount = findViewById(R.id.tv_total_fee_value);
        this.slideCollectContainer = findViewById(R.id.slide_collect_container);
        this.ivDoubleArrow = findViewById(R.id.iv_double_arrow);
        // Placed after the ivDoubleArrow assignment because it reads that field; called earlier it
        // would find null and do nothing.
        updateArrowBtnColors(ContextCompat.getColor(this, R.color.order_status_6));
        this.tvSlideCollect = findViewById(R.id.tv_slide_collect);
        this.confirmFeeLoadingOverlay = findViewById(R.id.confirm_fee_loading_overlay);
        this.confirmFeeLoadingPanel = findViewById(R.id.confirm_fee_loading_include);
        this.confirmFeeLoadingText = findViewById(R.id.loading_text);
        this.tipMessageText = findViewById(R.id.tv_tip_message);
    }

    /**
     * Parses each field into its fee field, sums all seven and shows the result. Example: trip fee
     * 25.00, highway "10", parking "abc", toll and other empty gives 25.00 + 10 + 0 + 0 + 0 =
     * 35.00, shown as "35.00". The highway, parking, toll and other inputs are read without null
     * checks; any exception shows "0.00", and fee fields already parsed keep their new values.
     */
    private void calculateTotal() {
        try {
            // Calculate total fee
            BigDecimal total = BigDecimal.ZERO;

            // Add trip fee
            if (etTripFeeEditable != null && etTripFeeEditable.getVisibility() == View.VISIBLE) {
                // Read only while the editable field is shown; otherwise tripFee keeps the value
                // computed in onCreate.
                String text = etTripFeeEditable.getText().toString();
                BigDecimal tf = parseFee(text);
                tripFee = tf;
            }

            // Add other fees
            String highText = etHighFee.getText().toString();
            highwayFee = parseFee(highText);
            String parkText = etParkingFee.getText().toString();
            parkingFee = parseFee(parkText);
            String tollText = etRoadToll.getText().toString();
            bridgeFee = parseFee(tollText);
            String otherText = etOtherFee.getText().toString();
            otherFee = parseFee(otherText);

            // When either of these two fields is absent, its fee keeps its previous value, zero at
            // start.
            if(etOverMileageFee != null) {
                String overMileageText = etOverMileageFee.getText().toString();
                overMileageFee = parseFee(overMileageText);
            }

            if(etOverTimeFee != null) {
                String overTimeText = etOverTimeFee.getText().toString();
                overTimeFee = parseFee(overTimeText);
            }

            total = total
                    .add(tripFee)
                    .add(highwayFee)
                    .add(parkingFee)
                    .add(bridgeFee)
                    .add(otherFee)
                    .add(overMileageFee)
                    .add(overTimeFee);

            // Update total display
            tvTotalAmount.setText(decimalFormat.format(total));

        } catch (Exception e) {
            tvTotalAmount.setText("0.00");
        }
    }

    /**
     * Builds the slide controller over the container, which must be a ConstraintLayout for the
     * cast, and wires two routes to confirmFee: the controller's slide-complete callback and a
     * gesture detector that reports rightward flings. Touches on the arrow are handed to the
     * controller.
     */
    private void setupSlideButton() {
        // Create SlideButtonController
        slideButtonController = new SlideButtonController((ConstraintLayout) slideCollectContainer, ivDoubleArrow, tvSlideCollect);

        GestureDetector detector = new GestureDetector(this, new SlideGestureListener());

        slideButtonController.setOnSlideCompleteListener(() -> confirmFee());

        slideButtonController.setSlideGestureDetector(detector);


        if (ivDoubleArrow != null) {
            ivDoubleArrow.setOnTouchListener((v, event) -> slideButtonController.handleSlideTouchEvent(v, event));
        }

        // Set slide button color to order_status_6
        int color = ContextCompat.getColor(this, R.color.order_status_6);
        // Tints the arrow's background with the same colour that initViews applied to its
        // foreground image.
        ivDoubleArrow.getBackground().setTint(color);
    }

    /**
     * Shows tripFee in the read-only view, then attaches one shared watcher to every fee field.
     * Because this runs after hideFeeInputs, the setText calls in updateTripFeeUI happen before
     * any watcher exists and do not trigger calculateTotal.
     */
    private void setupFeeInputs() {
        if(this.passengerOrder != null && this.tripFee != null) {
            String formatted = decimalFormat.format(this.tripFee);
            tvTripFeeValue.setText(formatted);
        } else {
            tvTripFeeValue.setText("0.00");
        }

        FeeTextWatcher watcher = new FeeTextWatcher();
        addTextWatcherSafe(etTripFeeEditable, watcher);
        addTextWatcherSafe(etHighFee, watcher);
        addTextWatcherSafe(etParkingFee, watcher);
        addTextWatcherSafe(etRoadToll, watcher);
        addTextWatcherSafe(etOtherFee, watcher);
        addTextWatcherSafe(etOverMileageFee, watcher);
        addTextWatcherSafe(etOverTimeFee, watcher);
    }

    private void addTextWatcherSafe(EditText editText, TextWatcher watcher) {
        if (editText != null) {
            editText.addTextChangedListener(watcher);
        }
    }

    // 任一费用输入变化时重新计算合计
    private class FeeTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit of any fee field, re-parsing all fields rather than only the
            // changed one.
            calculateTotal();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no-op
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // no-op
        }
    }

    /**
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status bar icons, which suit a light
     * background behind the transparent bar.
     */
    private void setupStatusBar() {
        Window window = getWindow();
        // 清除TRANSLUCENT标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 添加FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS标志，允许系统绘制栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 设置状态栏为透明色
        window.setStatusBarColor(Color.TRANSPARENT);
        // 获取当前可见性标志，保留其他系统UI标志设置
        int flags = window.getDecorView().getSystemUiVisibility();
        // 添加SYSTEM_UI_FLAG_LIGHT_STATUS_BAR标志以设置亮色状态栏
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

        // 将修改后的标志应用到系统UI可见性设置中
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * The listener ignores the insets it receives and calls getStatusBarHeight instead; it hands
     * the same insets back unconsumed, so other views still receive them.
     */
    private void setupStatusBarPlaceholder() {
        // 根据状态栏高度调整toolbar顶部内边距和状态栏占位高度
        ViewCompat.setOnApplyWindowInsetsListener(this.toolbar, (v, insets) -> {
            // 获取状态栏高度
            int statusBarHeight = getStatusBarHeight();
            // 设置toolbar的顶部内边距为状态栏高度，保持其他内边距不变
            toolbar.setPadding(
                toolbar.getPaddingLeft(),
                statusBarHeight,
                toolbar.getPaddingRight(),
                toolbar.getPaddingBottom()
            );

            // 同时更新status_bar_placeholder的高度以匹配状态栏高度
            if (statusBarPlaceholder != null) {
                ViewGroup.LayoutParams params = statusBarPlaceholder.getLayoutParams();
                params.height = statusBarHeight;
                // Changing the height field on the existing params does not by itself trigger a
                // layout pass, so one is requested here.
                statusBarPlaceholder.requestLayout();
            }

            return insets;
        });
    }

    /**
     * The toolbar's navigation button only shows a toast telling the user to use the slide button;
     * together with onSupportNavigateUp and the back callback, this keeps the slide as the only
     * way to leave the screen normally.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // 设置导航按钮点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ConfirmFeeActivity.this, "请使用滑动收款按钮完成操作", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the loading text, shows the overlay, and dims the slide container to alpha 0.6 while
     * disabling it and the arrow. It then animates the panel in over 280 ms from 95% scale, with a
     * mild overshoot. If the panel cannot be found, the overlay stays up without an animation.
     */
    private void showConfirmFeeLoading() {
        TextView textView = confirmFeeLoadingText;
        if (textView != null) {
            textView.setText(getString(R.string.confirm_fee_loading));
        }

        if (confirmFeeLoadingPanel == null) {
            confirmFeeLoadingPanel = findViewById(R.id.confirm_fee_loading_include);
        }

        View overlay = confirmFeeLoadingOverlay;
        if (overlay != null) {
            overlay.setVisibility(View.VISIBLE);
            overlay.setAlpha(1.0f);
        }

        View container = slideCollectContainer;
        if (container != null) {
            container.setEnabled(false);
            container.setAlpha(0.6f);
        }

        ImageView arrow = ivDoubleArrow;
        if (arrow != null) {
            arrow.setEnabled(false);
        }

        final View panel = confirmFeeLoadingPanel;

        View panelView = panel;
        if (panelView == null) {
            return;
        }

        try {
            Animator oldAnimator = currentConfirmFeeLoadingAnimator;
            if (oldAnimator != null) {
                if (oldAnimator.isRunning()) {
                    oldAnimator.cancel();
                }
            }

            // A hidden panel is made visible at alpha 0 so the fade starts from transparent; an
            // already visible panel fades from its current alpha.
            if (panelView.getVisibility() != View.VISIBLE) {
                panelView.setAlpha(0f);
                panelView.setVisibility(View.VISIBLE);
            }

            ObjectAnimator alphaIn = ObjectAnimator.ofFloat(panelView, "alpha", panelView.getAlpha(), 1f);
            ObjectAnimator scaleXIn = ObjectAnimator.ofFloat(panelView, "scaleX", 0.95f, 1f);
            ObjectAnimator scaleYIn = ObjectAnimator.ofFloat(panelView, "scaleY", 0.95f, 1f);
            AnimatorSet showAnimator = new AnimatorSet();
            showAnimator.playTogether(new Animator[]{alphaIn, scaleXIn, scaleYIn});
            showAnimator.setDuration(280L);
            showAnimator.setInterpolator(new OvershootInterpolator(0.6f));
            showAnimator.addListener(new AnimatorListenerAdapter() {
                // Both end and cancel snap the panel to full opacity and scale, so an interrupted
                // show never leaves it half faded.
                @Override
                public void onAnimationCancel(Animator animation) {
                    if (panel != null) {
                        panel.setAlpha(1f);
                        panel.setScaleX(1f);
                        panel.setScaleY(1f);
                    }
                    currentConfirmFeeLoadingAnimator = null;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (panel != null) {
                        panel.setAlpha(1f);
                        panel.setScaleX(1f);
                        panel.setScaleY(1f);
                    }
                    currentConfirmFeeLoadingAnimator = null;
                }
            });
            currentConfirmFeeLoadingAnimator = showAnimator;
            showAnimator.start();

            // Forces a redraw and a layout pass for the panel that may just have become visible.
            panelView.invalidate();
            panelView.requestLayout();
        } catch (Exception e) {
            // 动画失败时忽略
        }
    }

    /**
     * Shows the row and divider at each listed index; an index at or past the array length is
     * skipped, e.g. 6 with six pairs.
     */
    private void showFeeGroups(View[][] pairs, int... indices) {
        for (int idx : indices) {
            if (idx < pairs.length) {
                setVisibilitySafe(pairs[idx][0], View.VISIBLE);
                setVisibilitySafe(pairs[idx][1], View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true reports up navigation as handled, so the activity stays open.
        Toast.makeText(this, "请使用滑动收款按钮完成操作", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Blank text, negative values and text that BigDecimal cannot parse all become zero, e.g. "  "
     * gives 0, "-5" gives 0 and "1a" gives 0. Any other value is returned exactly as typed after
     * trimming, with its own scale, so "12.5" stays 12.5 and BigDecimal's exponent form "1e2"
     * gives 100.
     */
    private BigDecimal parseFee(String text) {
        if (text == null || text.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            BigDecimal value = new BigDecimal(text.trim());
            if (value.compareTo(BigDecimal.ZERO) < 0) {
                return BigDecimal.ZERO;
            }
            return value;
        } catch (NumberFormatException e) {
            "费用格式错误: ".concat(text);
            return BigDecimal.ZERO;
        }
    }

    /**
     * Undoes what showConfirmFeeLoading and confirmFee set: it clears the in-flight flag so the
     * next slide can submit, restores the container's alpha and enabled state, re-enables the
     * arrow, and moves the slide view back through its controller.
     */
    private void resetSlideAfterLoadingCancelled() {
        isConfirmingFee = false;
        View container = slideCollectContainer;
        if (container != null) {
            container.setEnabled(true);
            container.setAlpha(1.0f);
        }
        ImageView button = ivDoubleArrow;
        if (button != null) {
            button.setEnabled(true);
        }
        SlideButtonController controller = slideButtonController;
        if (controller != null) {
            controller.resetSlideView(true);
        }
    }

    private void setVisibilitySafe(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {
        private SlideGestureListener() {}

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Example: velocityX 450 with the end point 80 px right of the start confirms;
            // velocityX 250, or any leftward fling, falls through to the superclass, which returns
            // false.
            if (velocityX > FLING_VELOCITY_THRESHOLD && e2.getX() - e1.getX() > 0) {
                confirmFee();
                return true;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * mutate() gives this view its own drawable state, so the tint does not leak to other users of
     * the same resource. A LayerDrawable has only its layer at index 1 tinted. Any other drawable
     * is tinted whole, with its colour filter cleared first so the filter does not override the
     * tint.
     */
    private void updateArrowBtnColors(int color) {
        ImageView arrow = ivDoubleArrow;
        if (arrow != null) {
            Drawable drawable = arrow.getDrawable();
            if (drawable != null) {
                Drawable mutable = drawable.mutate();
                if (mutable instanceof LayerDrawable) {
                    LayerDrawable layerDrawable = (LayerDrawable) mutable;
                    Drawable tintLayer = layerDrawable.getDrawable(1);
                    if (tintLayer != null) {
                        tintLayer.setTint(color);
                    }
                    arrow.setImageDrawable(layerDrawable);
                } else {
                    arrow.setImageDrawable(mutable);
                    arrow.setColorFilter(null);
                    mutable.setTint(color);
                }
            }
        }
    }

    /**
     * Chooses between the read-only text and the input field and fills the visible one with the
     * formatted tripFee. Because calculateTotal and confirmFee read the input only while it is
     * visible, this choice decides whether the driver can change the trip fee.
     */
    private void updateTripFeeUI(boolean useEditable) {
        if (useEditable) {
            setVisibilitySafe(tvTripFeeValue, View.GONE);
            setVisibilitySafe(etTripFeeEditable, View.VISIBLE);
            if (etTripFeeEditable != null && tripFee != null) {
                etTripFeeEditable.setText(decimalFormat.format(tripFee));
            }
        } else {
            setVisibilitySafe(etTripFeeEditable, View.GONE);
            setVisibilitySafe(tvTripFeeValue, View.VISIBLE);
            if (tvTripFeeValue != null && tripFee != null) {
                tvTripFeeValue.setText(decimalFormat.format(tripFee));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the callback is enabled it only shows a toast; super.onBackPressed is reached only
        // after the callback is disabled or removed.
        OnBackPressedCallback callback = backPressedCallback;
        if (callback != null && callback.isEnabled()) {
            callback.handleOnBackPressed();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Derives the base trip fee as the driver commission (zero under meter pricing), plus the red
     * packet price, adjust fee, remote dispatch fee and dynamic fare, skipping each that is null.
     * Example: commission 30.00, red packet 2, adjust null, remote dispatch 5.5 and dynamic null
     * gives 37.50.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_fee);
        this.backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed(){
                Toast.makeText(ConfirmFeeActivity.this, "请使用滑动收款按钮完成操作", Toast.LENGTH_SHORT).show();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, this.backPressedCallback);

        // 获取传入的订单信息
        passengerOrder = getIntent().getParcelableExtra("passengerOrder");

        new Gson().toJson(passengerOrder);

        if(passengerOrder != null) {
            BigDecimal displayTripFee = BigDecimal.ZERO;

            BigDecimal driverCommission = passengerOrder.getDriverCommission();

            // 打表计价时不计入司机佣金
            if (Integer.valueOf(PricingTypeEnum.METER_PRICING.getValue()).equals(passengerOrder.getPayType())) {
                // Under meter pricing the base starts at zero, so only the added fees below make
                // up the trip fee.
                displayTripFee = BigDecimal.ZERO;
            } else {
                displayTripFee = (driverCommission != null) ? driverCommission : BigDecimal.ZERO;
            }

            // Add red packet price
            if(passengerOrder.getRedPackagePrice() != null) {
                displayTripFee = displayTripFee.add(passengerOrder.getRedPackagePrice());
            }

            // Add adjust fee
            if(passengerOrder.getAdjustFee() != null) {
                displayTripFee = displayTripFee.add(passengerOrder.getAdjustFee());
            }

            // Add remote dispatch fee
            if(passengerOrder.getRemoteDispatchFee() != null) {
                displayTripFee = displayTripFee.add(passengerOrder.getRemoteDispatchFee());
            }

            // Add dynamic fare
            if(passengerOrder.getDynamicFare() != null) {
                displayTripFee = displayTripFee.add(passengerOrder.getDynamicFare());
            }

            // Scales to two decimals, rounding half up, so 37.505 becomes 37.51.
            tripFee = displayTripFee.setScale(2, RoundingMode.HALF_UP);

            initViews();
            setupStatusBar();
            setupToolbar();
            setupStatusBarPlaceholder();
            // Must run before setupFeeInputs so that filling the trip fee here happens before the
            // watchers exist; calculateTotal below then sets the first total explicitly.
            hideFeeInputs(passengerOrder);
            setupFeeInputs();
            setupSlideButton();
            calculateTotal();

        } else {
            Toast.makeText(this, "订单信息缺失", Toast.LENGTH_SHORT).show();
            // With no order, none of the setup methods run, so the views stay unbound.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running loading animation, releases the slide controller and detaches the back
        // callback from the dispatcher.
        Animator animator = currentConfirmFeeLoadingAnimator;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            currentConfirmFeeLoadingAnimator = null;
        }
        SlideButtonController controller = slideButtonController;
        if (controller != null) {
            controller.release();
        }
        OnBackPressedCallback callback = backPressedCallback;
        if (callback != null) {
            callback.remove();
        }
    }

    /**
     * Re-parses every field itself instead of relying on the last calculateTotal run. A total of
     * zero or less is rejected with a toast and a slide reset, without showing the loading
     * overlay. Otherwise it sets the in-flight flag, shows the loading overlay, and builds a
     * result intent with the order, the total and each part as strings. It submits through the
     * CustomNaviActivity instance when one exists and is not finishing, or returns the intent
     * straight away.
     */
    private void confirmFee() {
        if (isConfirmingFee) {
            return;
        }
        try {
            // 获取trip fee值
            if (etTripFeeEditable != null && etTripFeeEditable.getVisibility() == View.VISIBLE) {
                // trip fee是可编辑的
                String tripFeeText = etTripFeeEditable.getText().toString();
                tripFee = parseFee(tripFeeText);
            }

            // 获取其他费用
            String highFeeText = etHighFee.getText().toString();
            highwayFee = parseFee(highFeeText);
            String parkingFeeText = etParkingFee.getText().toString();
            parkingFee = parseFee(parkingFeeText);
            String roadTollText = etRoadToll.getText().toString();
            bridgeFee = parseFee(roadTollText);
            String otherFeeText = etOtherFee.getText().toString();
            otherFee = parseFee(otherFeeText);
            if (etOverMileageFee != null) {
                String overMileageFeeText = etOverMileageFee.getText().toString();
                overMileageFee = parseFee(overMileageFeeText);
            }
            if (etOverTimeFee != null) {
                String overTimeFeeText = etOverTimeFee.getText().toString();
                overTimeFee = parseFee(overTimeFeeText);
            }

            // 计算总金额
            BigDecimal total = BigDecimal.ZERO
                    .add(tripFee)
                    .add(highwayFee)
                    .add(parkingFee)
                    .add(bridgeFee)
                    .add(otherFee)
                    .add(overMileageFee)
                    .add(overTimeFee);

            decimalFormat.format(total);
            // Example: a zero trip fee with every surcharge field empty gives a total of 0, which
            // is rejected here.
            if (total.compareTo(BigDecimal.ZERO) <= 0) {
                Toast.makeText(this, "请输入有效金额", Toast.LENGTH_SHORT).show();
                SlideButtonController controller = slideButtonController;
                if (controller != null) {
                    controller.resetSlideView(true);
                }
                return;
            }

            isConfirmingFee = true;
            showConfirmFeeLoading();

            // 创建结果Intent
            final Intent resultIntent = new Intent();
            resultIntent.putExtra("passengerOrder", passengerOrder);
            // BigDecimal.toString keeps the largest scale among the added values, e.g. 25.00 + 10
            // gives "35.00".
            resultIntent.putExtra("totalFee", total.toString());
            resultIntent.putExtra("action", "order_complete");
            // 添加所有费用详情
            resultIntent.putExtra("tripFee", tripFee.toString());
            resultIntent.putExtra("highwayFee", highwayFee.toString());
            resultIntent.putExtra("parkingFee", parkingFee.toString());
            resultIntent.putExtra("bridgeFee", bridgeFee.toString());
            resultIntent.putExtra("otherFee", otherFee.toString());
            resultIntent.putExtra("overMileageFee", overMileageFee.toString());
            resultIntent.putExtra("overTimeFee", overTimeFee.toString());

            final CustomNaviActivity naviHome = CustomNaviActivity.getInstance();
            if (naviHome != null && !naviHome.isFinishing()) {
                naviHome.submitConfirmFeeFromPage(
                        passengerOrder,
                        total.toString(),
                        tripFee.toString(),
                        highwayFee.toString(),
                        parkingFee.toString(),
                        bridgeFee.toString(),
                        otherFee.toString(),
                        overMileageFee.toString(),
                        overTimeFee.toString(),
                        new CustomNaviActivity.ConfirmFeeSubmitCallback() {
                            @Override
                            public void onSuccess() {
                                // If the activity is already finishing, setting a result would
                                // have no effect, so nothing is done.
                                if (isFinishing()) {
                                    return;
                                }
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            }

                            @Override
                            public void onFailure() {
                                if (!isFinishing()) {
                                    // Clears the flag before hiding so the slide can be used
                                    // again, even if the hide finishes its work later in its
                                    // animation listener.
                                    isConfirmingFee = false;
                                    hideConfirmFeeLoading();
                                    Toast.makeText(ConfirmFeeActivity.this, "确认费用失败，请重试", Toast.LENGTH_SHORT).show();
                                    SlideButtonController controller = slideButtonController;
                                    if (controller != null) {
                                        controller.resetSlideView(true);
                                    }
                                }
                            }
                        }
                );
            } else {
                // 返回activity
                setResult(RESULT_OK, resultIntent);
                finish();
            }

        } catch (Exception e) {
            // Any exception while reading fields or building the intent restores the UI in the
            // same way as a failed submission.
            isConfirmingFee = false;
            hideConfirmFeeLoading();
            Toast.makeText(this, "确认费用失败，请重试", Toast.LENGTH_SHORT).show();
            SlideButtonController controller = slideButtonController;
            if (controller != null) {
                controller.resetSlideView(true);
            }
        }
    }
}
