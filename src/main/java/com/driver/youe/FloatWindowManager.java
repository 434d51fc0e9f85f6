/*
 * Shows a draggable overlay ball over other apps, managed through one shared instance that holds
 * the application context. showFloatWindow builds the view, sizes it from the asset bitmap's
 * aspect ratio, places it at the right middle of the screen and attaches a touch listener. Once it
 * is showing, later calls only refresh the status text. During one gesture the listener shares
 * startX/startY/lastX/lastY/isDragging: a move past TOUCH_SLOP drags the window, and release
 * either snaps it to a side edge or opens MainActivity and notifies the listener. hideFloatWindow
 * removes the view so the next show builds it again.
 */
package com.driver.youe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 悬浮球管理器 - 单例模式，应用级别管理悬浮球
 * 特点：
 * 1. 应用级别，不是Activity级别
 * 2. 点击回到应用
 * 3. 可拖动，自动吸附边缘
 */
public class FloatWindowManager {
    /**
     * Base size in dp; the shown width is FLOAT_BALL_WIDTH_SCALE of this, converted with the
     * display density.
     */
    private static final int FLOAT_BALL_SIZE_DP = 116;
    private static final float FLOAT_BALL_WIDTH_SCALE = 0.75f;
    /**
     * Multiplies the 26dp logo circle, e.g. at density 2.75 dpToPx(26)=72px, and 72×1.3=93.6
     * rounds to 94px.
     */
    private static final float LOGO_SCALE = 1.3f;
    /**
     * In dp; converted by truncating density multiplication both at first placement and when
     * snapping to the right edge.
     */
    private static final int RIGHT_MARGIN = 16;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static FloatWindowManager instance;
    /**
     * Holds the application context, so the manager does not keep any Activity passed to
     * getInstance alive.
     */
    private Context context;
    private WindowManager windowManager;
    private View floatView;
    private WindowManager.LayoutParams params;
    /**
     * Set only after addView succeeds and cleared by hideFloatWindow; it stops the view being
     * added twice.
     */
    private boolean isShowing = false;

    // 拖动相关参数
    private float startX, startY;
    /**
     * Window position at ACTION_DOWN; each move adds the finger's total offset to these.
     */
    private int lastX, lastY;
    /**
     * Becomes true once a move in the current gesture passes TOUCH_SLOP; on ACTION_UP it separates
     * a drag from a tap.
     */
    private boolean isDragging = false;
    /**
     * Pixel size picked at show time; while it is still 0, snapToEdge falls back to the full base
     * size.
     */
    private int currentFloatWidthPx = 0;
    private int currentFloatHeightPx = 0;  
    /**
     * Compared with the straight-line raw distance from the down point, so it is in pixels, not
     * dp.
     */
    private static final int TOUCH_SLOP = 10;// 触摸阈值（像素）

    // 点击监听器
    private OnFloatBallClickListener clickListener;

    /**
     * Called on a tap, after the MainActivity launch has been requested.
     */
    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }

    private FloatWindowManager(Context context) {
        this.context = context.getApplicationContext();
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Only the Context from the first call is used; later calls return the same instance whatever
     * they pass.
     */
    public static FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager(context);
                }
            }
        }
        return instance;
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        this.clickListener = listener;
    }


    /**
     * Shows the ball in the resting (offline) state.
     */
    public void showFloatWindow() {
        showFloatWindow(false);
    }

    /**
     * When already showing, only the text changes; size and position stay as they are.
     */
    public void showFloatWindow(boolean isOnline) {
        if (isShowing) {
            updateFloatBallState(isOnline);
            return;
        }

        try {
            // 创建悬浮球视图
            Bitmap imageBitmap = loadFloatBallBitmap();
            floatView = buildFloatBallView(isOnline, imageBitmap);

            // 配置窗口参数
            params = new WindowManager.LayoutParams();

            float density = context.getResources().getDisplayMetrics().density;
            // E.g. at density 2.75: 116×2.75=319px, so the width is round(319×0.75)=239px.
            int defaultSizePx = Math.max(1, Math.round(FLOAT_BALL_SIZE_DP * density));
            int floatWidth;
            int floatHeight;
            // The height follows the bitmap's aspect ratio, e.g. a 300×400 image at width 239
            // gives round(239×1.333)=319px.
            if (imageBitmap != null && imageBitmap.getWidth() > 0 && imageBitmap.getHeight() > 0) {
                floatWidth = Math.max(1, Math.round(defaultSizePx * FLOAT_BALL_WIDTH_SCALE));
                floatHeight = Math.max(1, Math
                        .round(floatWidth * ((float) imageBitmap.getHeight() / (float) imageBitmap.getWidth())));
            } else {
                // With no bitmap the ball is square, matching the oval fallback drawable.
                floatWidth = Math.max(1, Math.round(defaultSizePx * FLOAT_BALL_WIDTH_SCALE));
                floatHeight = floatWidth;
            }

            // Kept so snapToEdge can place and clamp with the real size.
            currentFloatWidthPx = floatWidth;
            currentFloatHeightPx = floatHeight;

            params.width = floatWidth;
            params.height = floatHeight;

            // 设置窗口类型（不阻止触摸）
            params.type = getWindowType();
            // A format with an alpha channel, so transparent parts of the image show what lies
            // beneath.
            params.format = PixelFormat.RGBA_8888;

            // 关键：不添加FLAG_NOT_TOUCHABLE，这样才能接收触摸事件
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

            // TOP|START makes params.x/y offsets from the top-left corner, which the drag and snap
            // arithmetic assumes.
            params.gravity = Gravity.TOP | Gravity.START;

            // 初始位置：右侧中间
            int screenWidth = windowManager.getDefaultDisplay().getWidth();
            int screenHeight = windowManager.getDefaultDisplay().getHeight();
            int rightMarginPx = (int) (RIGHT_MARGIN * context.getResources().getDisplayMetrics().density);
            params.x = screenWidth - floatWidth - rightMarginPx;
            params.y = (screenHeight - floatHeight) / 2;

            // 设置触摸监听器
            floatView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // getAction is not masked, so other actions fall through to the final return
                    // and are consumed.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 记录初始触摸位置
                            startX = event.getRawX();
                            startY = event.getRawY();
                            lastX = params.x;
                            lastY = params.y;
                            isDragging = false;
                            // Returning true on DOWN is what makes the view receive the later MOVE
                            // and UP events.
                            return true;

                        case MotionEvent.ACTION_MOVE:
                            // 计算移动距离
                            float dx = event.getRawX() - startX;
                            float dy = event.getRawY() - startY;
                            float distance = (float) Math.sqrt(dx * dx + dy * dy);

                            // 如果移动距离超过阈值，开始拖动
                            if (distance > TOUCH_SLOP) {
                                isDragging = true;
                                // Offsets from the down position rather than adding each step, so
                                // truncation does not build up over a drag.
                                params.x = (int) (lastX + dx);
                                params.y = (int) (lastY + dy);
                                windowManager.updateViewLayout(floatView, params);
                            }
                            return true;

                        case MotionEvent.ACTION_UP:
                            // A tap is a gesture whose every move stayed within TOUCH_SLOP;
                            // isDragging is reset only at the next DOWN.
                            if (!isDragging) {
                                // 是点击事件
                                launchMainActivity();  // 启动应用
                                if (clickListener != null) {
                                    clickListener.onFloatBallClick();
                                }
                            } else {
                                // 是拖动，吸边
                                snapToEdge();
                            }
                            return true;
                    }
                    return true;
                }
            });

            // If addView throws (for example when overlay permission is missing), isShowing stays
            // false and a later call tries again.
            windowManager.addView(floatView, params);
            isShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stacks three layers in a FrameLayout: the base image filling it, a white circle holding the
     * app icon at top center, and a title/subtitle block centered 12dp lower. The text views are
     * tagged so applyStateText can find them again without stored references.
     */
    private View buildFloatBallView(boolean isOnline, Bitmap imageBitmap) {
        FrameLayout container = new FrameLayout(context);
        container.setElevation(dpToPx(4));

        ImageView baseImage = new ImageView(context);
        baseImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        baseImage.setAdjustViewBounds(true);
        // Null when the asset could not be loaded or decoded.
        if (imageBitmap != null) {
            baseImage.setImageBitmap(imageBitmap);
        } else {
            GradientDrawable fallback = new GradientDrawable();
            fallback.setShape(GradientDrawable.OVAL);
            fallback.setColor(0xFF0B8D67);
            baseImage.setImageDrawable(fallback);
        }
        container.addView(baseImage, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout logoWrapper = new FrameLayout(context);
        GradientDrawable logoBackground = new GradientDrawable();
        logoBackground.setShape(GradientDrawable.OVAL);
        logoBackground.setColor(0xFFFFFFFF);
        logoWrapper.setBackground(logoBackground);

        ImageView logoImage = new ImageView(context);
        logoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoImage.setImageResource(resolveAppLogoRes());
        int logoPadding = dpToPx(4);
        logoImage.setPadding(logoPadding, logoPadding, logoPadding, logoPadding);
        logoWrapper.addView(logoImage, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int logoSize = Math.round(dpToPx(26) * LOGO_SCALE);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(logoSize, logoSize);
        logoParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        logoParams.topMargin = dpToPx(4);
        container.addView(logoWrapper, logoParams);

        LinearLayout centerContent = new LinearLayout(context);
        centerContent.setOrientation(LinearLayout.VERTICAL);
        centerContent.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView statusTitle = new TextView(context);
        // This tag is the lookup key in applyStateText; change both together.
        statusTitle.setTag("float_status_title");
        statusTitle.setTextColor(0xFFFFFFFF);
        statusTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        statusTitle.setTypeface(statusTitle.getTypeface(), android.graphics.Typeface.BOLD);
        statusTitle.setShadowLayer(3, 0, 1, 0x55000000);

        TextView statusSubtitle = new TextView(context);
        statusSubtitle.setTag("float_status_subtitle");
        statusSubtitle.setTextColor(0xFFFFFFFF);
        statusSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        statusSubtitle.setTypeface(statusSubtitle.getTypeface(), android.graphics.Typeface.BOLD);
        statusSubtitle.setShadowLayer(2, 0, 1, 0x55000000);

        centerContent.addView(statusTitle);
        centerContent.addView(statusSubtitle);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;
        contentParams.topMargin = dpToPx(12);
        container.addView(centerContent, contentParams);

        applyStateText(container, isOnline);
        return container;
    }

    /**
     * Title and subtitle switch between the online and resting texts; a view that cannot be found
     * is skipped.
     */
    private void applyStateText(View root, boolean isOnline) {
        TextView title = root.findViewWithTag("float_status_title");
        TextView subtitle = root.findViewWithTag("float_status_subtitle");
        if (title != null) {
            title.setText(isOnline ? "上线中" : "休息中");
        }
        if (subtitle != null) {
            subtitle.setText(isOnline ? "点击返回" : "点击听单");
        }
    }

    /**
     * Does nothing before the first show or after hide; any failure of the layout refresh is
     * ignored.
     */
    private void updateFloatBallState(boolean isOnline) {
        if (floatView == null) {
            return;
        }
        applyStateText(floatView, isOnline);
        if (windowManager != null && params != null) {
            try {
                windowManager.updateViewLayout(floatView, params);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reads the PNG from the Flutter asset bundle; any exception gives null, and decodeStream can
     * also return null, which callers handle the same way.
     */
    private Bitmap loadFloatBallBitmap() {
        try {
            java.io.InputStream is = context.getAssets()
                    .open("flutter_assets/static/image/float-ball.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the app's manifest icon and falls back to the system default icon only if the lookup
     * throws.
     */
    private int resolveAppLogoRes() {
        try {
            return context.getApplicationInfo().icon;
        } catch (Exception e) {
            return android.R.drawable.sym_def_app_icon;
        }
    }

    /**
     * 获取窗口类型
     */
    private int getWindowType() {
        // From Android O, apps must use TYPE_APPLICATION_OVERLAY for windows over other apps;
        // older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    /**
     * 移动到边缘
     * 吸附到最近的左或右边缘，不上下移动
     */
    private void snapToEdge() {
        if (windowManager == null || params == null) {
            return;
        }

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // Falls back to this base size only if the ball has never been sized.
        int defaultSizePx = dpToPx(FLOAT_BALL_SIZE_DP);
        int floatWidth = currentFloatWidthPx > 0 ? currentFloatWidthPx : defaultSizePx;
        int floatHeight = currentFloatHeightPx > 0 ? currentFloatHeightPx : defaultSizePx;
        int rightMarginPx = (int) (RIGHT_MARGIN * context.getResources().getDisplayMetrics().density);

        // 左右吸边
        if (params.x + floatWidth / 2 < screenWidth / 2) {
            // 吸附到左边
            params.x = 0;
        } else {
            // 吸附到右边（向左偏移16dp）
            params.x = screenWidth - floatWidth - rightMarginPx;
        }

        // 限制Y坐标在屏幕范围内，不上下移动
        if (params.y < 0) {
            params.y = 0;
        } else if (params.y > screenHeight - floatHeight) {
            params.y = screenHeight - floatHeight;
        }

        windowManager.updateViewLayout(floatView, params);
    }

    /**
     * 启动主Activity
     */
    private void launchMainActivity() {
        try {
            Intent intent = new Intent();
            intent.setClassName(context, "com.driver.youe.MainActivity");
            // 设置标志，确保应用回到前台而不是创建新实例
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // A failure here is only printed, and the click listener still runs afterwards.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏悬浮球窗口
     */
    public void hideFloatWindow() {
        if (!isShowing || floatView == null) {
            return;
        }

        try {
            // If removeView throws, floatView and isShowing keep their values.
            windowManager.removeView(floatView);
            floatView = null;
            isShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否正在显示悬浮球
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Rounds half up, e.g. 26dp at density 2.75 gives 71.5+0.5, which is 72px.
     */
    private int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
