/*
 * Drives a slide-to-confirm control. Touch events drag an arrow image to the right by changing its
 * start margin inside a ConstraintLayout, while the text stays where it is. Releasing at or past
 * 80% of the threshold runs a completion animation that vibrates, calls the listener and then
 * springs the arrow back; an earlier release springs back directly. Progress is always read back
 * from the arrow's current margin, so the drag, completion and reset paths share that margin and
 * the single currentSlideAnimator field. The threshold starts from the screen width and is
 * replaced by the container width once layout has run.
 */
package com.ixrovio.amap.nav.navi.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SlideButtonController {

    // 引用控件
    private ConstraintLayout slideBtnContainer;
    private ImageView slideArrowIv;
    private TextView slideTextTv;

    // 滑动相关变量
    private float slideStartX, slideStartY, slideCurrentX;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; MOVE, UP and CANCEL events
     * that arrive without a prior DOWN return false and change nothing.
     */
    private boolean isSliding = false;
    private static final float SLIDE_THRESHOLD_RATIO = 0.85f;
    /**
     * Maximum arrow travel in pixels and the divisor for progress, e.g. a 1000 px wide container
     * gives 850.
     */
    private int slideThreshold; // 滑动阈值（容器宽度的85%）
    /**
     * Captured once in the constructor; all margin math is relative to these values, so the
     * margins present at construction count as the home position.
     */
    private int initialTextMarginStart = 0;
    private int initialArrowMarginStart = 0;
    private static final int SLIDE_TEXT_MARGIN_DP = 12; // 12dp间距

    // 动画相关
    private ValueAnimator currentSlideAnimator;
    /**
     * Durations in milliseconds; both are scaled by the distance left to travel rather than used
     * as is.
     */
    private static final int SLIDE_ANIM_DURATION = 350;
    private static final int RESET_ANIM_DURATION = 300;

    // 震动相关
    private Vibrator vibrator;
    private static final long VIBRATION_DURATION_MS = 50;

    // 手势检测器
    private GestureDetector slideGestureDetector;

    // 滑动完成回调接口
    public interface OnSlideCompleteListener {
        void onSlideComplete();
    }
    /**
     * May be null; it is checked before each call.
     */
    private OnSlideCompleteListener onSlideCompleteListener;

    /**
     * 初始化滑动按钮控制器
     * @param slideBtnContainer 滑动按钮容器（ConstraintLayout）
     * @param slideArrowIv 箭头图标
     * @param slideTextTv 文本
     */
    public SlideButtonController(ConstraintLayout slideBtnContainer, ImageView slideArrowIv, TextView slideTextTv) {
        // Each view is handled separately when null, but the reset and animation callbacks
        // dereference the container, so they need a non-null container.
        this.slideBtnContainer = slideBtnContainer;
        this.slideArrowIv = slideArrowIv;
        this.slideTextTv = slideTextTv;

        // 初始化震动服务
        if (slideBtnContainer != null) {
            Context context = slideBtnContainer.getContext();
            // getSystemService may yield null; triggerVibration checks for that before use.
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            // 初始化滑动阈值（先按屏幕宽度的85%计算）
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The container has no width until it is measured, so the screen width serves as a
            // first estimate, e.g. a 1080 px screen gives 918.
            int containerWidth = metrics.widthPixels;
            slideThreshold = (int) (containerWidth * SLIDE_THRESHOLD_RATIO);

            // 容器布局完成后按容器宽度重新计算阈值
            slideBtnContainer.post(() -> {
                int width = slideBtnContainer.getWidth();
                // If the container is still unmeasured when the posted task runs, the screen-based
                // value stays.
                if (width > 0) {
                    slideThreshold = (int) (width * SLIDE_THRESHOLD_RATIO);
                }
            });
        }

        // 记录文本初始左侧边距
        if (slideTextTv != null) {
            // The cast requires the text to be a direct child of a ConstraintLayout; any other
            // parent's params throw ClassCastException.
            ConstraintLayout.LayoutParams textParams =
                    (ConstraintLayout.LayoutParams) slideTextTv.getLayoutParams();
            initialTextMarginStart = textParams.getMarginStart();
        }

        // 记录箭头初始左侧边距
        if (slideArrowIv != null) {
            ConstraintLayout.LayoutParams arrowParams =
                    (ConstraintLayout.LayoutParams) slideArrowIv.getLayoutParams();
            initialArrowMarginStart = arrowParams.getMarginStart();
        }
    }

    /**
     * 完成滑动完成动画（平滑展示100%滑动效果）
     */
    private void animateSlideToComplete() {
        // Stops an earlier completion or reset animation so two animators never write the arrow
        // margin at once.
        if (currentSlideAnimator != null && currentSlideAnimator.isRunning()) {
            currentSlideAnimator.cancel();
        }

        // 获取当前滑动进度（基于margin计算）
        float startProgress = getCurrentSlideProgress();

        // 创建到100%的动画
        currentSlideAnimator = ValueAnimator.ofFloat(startProgress, 1.0f);
        long duration = SLIDE_ANIM_DURATION;
        // Duration shrinks with the remaining distance, e.g. starting at 0.8 gives 350 × 0.2 = 70
        // ms, which the 150 ms floor then raises.
        long progressDuration = (long) (duration * (1.0f - startProgress));
        long finalDuration = Math.max(progressDuration, 150);
        currentSlideAnimator.setDuration(finalDuration);
        // The overshoot lets the arrow pass the full threshold briefly before it settles at
        // progress 1.0.
        currentSlideAnimator.setInterpolator(new OvershootInterpolator(0.8f));

        currentSlideAnimator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            // Progress is converted back to pixels, so the arrow ends at the initial margin plus
            // the full threshold.
            float translationX = slideThreshold * progress;
            
            // 只移动箭头，文本保持不动
            int newArrowMargin = initialArrowMarginStart + (int) translationX;
            int newTextMargin = initialTextMarginStart; // 文本保持不动
            updateSlideViewMargin(newArrowMargin, newTextMargin);
        });

        currentSlideAnimator.addListener(new Animator.AnimatorListener() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                // 动画开始时禁用点击，防止重复触发
                slideBtnContainer.setClickable(false);
                // 动画开始时触发震动
                triggerVibration();
            }

            // The listener runs first; resetSlideView(true) then starts a new reset animator that
            // replaces currentSlideAnimator and makes the container clickable again. Android also
            // calls this after a cancel, which neither completes nor resets again.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // 执行完成回调
                if (onSlideCompleteListener != null) {
                    onSlideCompleteListener.onSlideComplete();
                }
                // 回弹重置视图，并恢复容器可点击
                resetSlideView(true);
            }

            // A cancelled completion snaps the arrow home without animation and does not call the
            // listener.
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                // 动画取消时也重置视图
                resetSlideView(false);
            }

            @Override public void onAnimationRepeat(Animator animation) {}
        });

        currentSlideAnimator.start();
    }

    /**
     * 获取当前滑动进度（0-1）
     */
    private float getCurrentSlideProgress() {
        // The zero check keeps the division below from dividing by zero when no threshold is
        // known.
        if (slideArrowIv == null || slideThreshold == 0) return 0f;

        ConstraintLayout.LayoutParams arrowParams =
                (ConstraintLayout.LayoutParams) slideArrowIv.getLayoutParams();
        int currentMargin = arrowParams.getMarginStart();
        int distanceMoved = currentMargin - initialArrowMarginStart;
        
        // For example, margin 441 with initial 16 and threshold 850 gives 425 / 850 = 0.5; values
        // outside 0 to 1 are clamped.
        return Math.max(0f, Math.min(1f, (float) distanceMoved / slideThreshold));
    }

    /**
     * 重置滑动视图（仅参数重置，不操作滑动状态）
     */
    private void resetSlideViewParams(int newArrowMargin, int newTextMargin) {
        // Writes the recorded initial margins back onto the arrow and the text.
        if (slideArrowIv != null) {
            ConstraintLayout.LayoutParams arrowParams =
                    (ConstraintLayout.LayoutParams) slideArrowIv.getLayoutParams();
            arrowParams.setMarginStart(initialArrowMarginStart);
            slideArrowIv.setLayoutParams(arrowParams);
            if (slideTextTv != null) {
                ConstraintLayout.LayoutParams textParams =
                        (ConstraintLayout.LayoutParams) slideTextTv.getLayoutParams();
                textParams.setMarginStart(initialTextMarginStart);
                slideTextTv.setLayoutParams(textParams);
            }
        }
    }

    /**
     * 触发震动反馈
     */
    private void triggerVibration() {
        // Returns quietly when there is no vibrator service or the device has no vibration
        // hardware.
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }

        // Any exception, such as a SecurityException when the VIBRATE permission is missing, is
        // swallowed so the animation still runs.
        try {
            // API 26 and later use VibrationEffect with the default amplitude; older releases use
            // the plain duration overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(VIBRATION_DURATION_MS);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 实时更新滑动视图位置（更新箭头位置，文本保持固定）
     */
    private void updateSlideViewMargin(int newArrowMargin, int newTextMargin) {
        // Only the arrow's margin is written; setting the layout params makes ConstraintLayout lay
        // out the arrow at its new offset.
        if (slideArrowIv == null) return;

        ConstraintLayout.LayoutParams arrowParams =
                (ConstraintLayout.LayoutParams) slideArrowIv.getLayoutParams();
        arrowParams.setMarginStart(newArrowMargin);
        slideArrowIv.setLayoutParams(arrowParams);
        slideArrowIv.requestLayout();
    }

    /**
     * 处理滑动触摸事件
     */
    public boolean handleSlideTouchEvent(View view, MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录初始触摸位置
                slideStartX = event.getRawX();
                slideStartY = event.getRawY();
                slideCurrentX = slideStartX;

                // 开始滑动状态
                isSliding = true;
                // Returning true on DOWN is what makes the view receive the later MOVE and UP
                // events.
                return true; // 消费触摸事件


            case MotionEvent.ACTION_MOVE:
                if (!isSliding) return false;

                float currentX = event.getRawX();
                float currentY = event.getRawY();
                // Deltas are measured from the DOWN point, not from the previous MOVE, so the
                // arrow follows the total drag. With threshold 850, a 1000 px rightward drag
                // places the arrow at initial + 850; leftward or mostly vertical moves leave it
                // where it was.
                float deltaX = currentX - slideStartX;
                float deltaY = currentY - slideStartY;

                // 仅允许水平滑动
                if (Math.abs(deltaX) > Math.abs(deltaY) && deltaX > 0) {
                    // 限制滑动距离不超过最大阈值
                    float clampedDeltaX = Math.min(deltaX, slideThreshold);
                    
                    // 更新箭头位置
                    int newArrowMargin = initialArrowMarginStart + (int) clampedDeltaX;

                    int newTextMargin = initialTextMarginStart; // 文本保持不动
                    updateSlideViewMargin(newArrowMargin, newTextMargin);
                }

                slideCurrentX = currentX;
                return true;


            // UP and CANCEL are treated the same, so a cancelled gesture that ended far enough to
            // the right still completes.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isSliding) return false;

                isSliding = false;
                float finalDeltaX = event.getRawX() - slideStartX;

                // With threshold 850, a release at 680 px or more starts the completion animation;
                // anything shorter springs back.
                if (finalDeltaX >= slideThreshold * 0.8f) {

                    // 滑动到阈值的80%以上，触发完成动画
                    animateSlideToComplete();

                } else {

                    // 回弹
                    resetSlideView(true);
                }
                return true;


            default:
                return false;
        }
    }

    /**
     * Cancelling a running completion animator fires its cancel callback, which snaps the arrow
     * home; the reference is then dropped.
     */
    public void release() {
        if (currentSlideAnimator != null) {
            currentSlideAnimator.cancel();
            currentSlideAnimator = null;
        }
    }

    /**
     * 重置滑动视图
     * @param animate 是否使用动画回弹
     */
    public void resetSlideView(boolean animate) {

        if (animate) {
            // 取消当前动画
            if (currentSlideAnimator != null && currentSlideAnimator.isRunning()) {
                currentSlideAnimator.cancel();
            }

            // 获取当前滑动进度
            float currentProgress = getCurrentSlideProgress();

            // 创建回弹动画
            currentSlideAnimator = ValueAnimator.ofFloat(currentProgress, 0f);
            // Duration is proportional to the current progress, e.g. 0.5 gives 150 ms, while 0.2
            // gives 60 ms, which the 100 ms floor raises.
            long animDuration = (long) (RESET_ANIM_DURATION * currentProgress);
            animDuration = Math.max(animDuration, 100);
            currentSlideAnimator.setDuration(animDuration);
            currentSlideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            currentSlideAnimator.addUpdateListener(animation -> {
                float progress = (float) animation.getAnimatedValue();
                float translationX = slideThreshold * progress;
                
                int newArrowMargin = initialArrowMarginStart + (int) translationX;
                int newTextMargin = initialTextMarginStart; // 文本保持不动
                updateSlideViewMargin(newArrowMargin, newTextMargin);
            });

            currentSlideAnimator.addListener(new Animator.AnimatorListener() {
                private boolean cancelled;

                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Android also calls this after a cancel, when the arrow stays put.
                    if (cancelled) {
                        return;
                    }
                    // 动画结束后彻底复位
                    resetSlideViewParams(initialArrowMarginStart, initialTextMarginStart);
                    // 确保UI更新
                    slideBtnContainer.requestLayout();
                    slideBtnContainer.invalidate();
                }

                // A cancelled reset leaves the arrow wherever it stopped; the animator that
                // replaced it is expected to move it on.
                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });

            currentSlideAnimator.start();
        } else {
            // 直接复位
            resetSlideViewParams(initialArrowMarginStart, initialTextMarginStart);
            // 强制更新UI
            slideBtnContainer.requestLayout();
            slideBtnContainer.invalidate();
        }

        // 确保容器可点击和可获取焦点
        slideBtnContainer.setClickable(true);
        // The clickable and focusable state is restored at once on both paths, even while the
        // reset animation is still running.
        slideBtnContainer.setFocusable(true);
        slideBtnContainer.setFocusableInTouchMode(true);
    }

    /**
     * 设置滑动完成监听器
     */
    public void setOnSlideCompleteListener(OnSlideCompleteListener listener) {
        // Replaces any earlier listener; passing null stops completion callbacks.
        this.onSlideCompleteListener = listener;
    }

    public void setSlideGestureDetector(GestureDetector detector) {
        this.slideGestureDetector = detector;
    }
}
