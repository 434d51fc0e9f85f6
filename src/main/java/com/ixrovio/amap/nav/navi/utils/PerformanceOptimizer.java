/*
 * Provides timing helpers that put work on one shared main-looper Handler: a debouncer that runs
 * only the last of a burst of calls, a throttler that runs the first call and drops the rest for a
 * while, a list updater that delays updates and then ignores requests during a cooldown, and a
 * batcher that merges requests into one delayed run. Every delayed task and every state reset is
 * posted to that same Handler, so they all run on the main thread. lazyLoadView defers a task
 * until a view is visible and has a non-zero size.
 */
package com.ixrovio.amap.nav.navi.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用于优化应用性能的工具类。
 * 主要涵盖了节流（Throttling）、防抖（Debouncing）、UI更新批处理以及懒加载等场景。
 */
public class PerformanceOptimizer {

    // 静态的主线程Handler，避免重复创建
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 防抖器（Debouncer）。
     * 在一定延迟时间内，如果连续触发，则只在延迟结束后执行最后一次任务。
     */
    public static class Debouncer {
        private final long delayMs;
        /**
         * The wrapped task now queued on the main handler, or null when nothing waits; execute and
         * cancel use it to remove the earlier post.
         */
        private Runnable pendingRunnable;

        public Debouncer(long delayMs) {
            this.delayMs = delayMs;
        }

        /**
         * Each call removes the queued task and posts a new one, so with a 300 ms delay, calls at
         * 0, 100 and 200 ms run only the third task, at 500 ms.
         */
        public void execute(Runnable runnable) {
            if (this.pendingRunnable != null) {
                mainHandler.removeCallbacks(this.pendingRunnable);
            }
            
            // Clearing the field after the run makes a later cancel do nothing, because nothing is
            // queued any more.
            this.pendingRunnable = () -> {
                runnable.run();
                this.pendingRunnable = null;
            };
            
            mainHandler.postDelayed(this.pendingRunnable, this.delayMs);
        }

        public void cancel() {
            if (this.pendingRunnable != null) {
                mainHandler.removeCallbacks(this.pendingRunnable);
                this.pendingRunnable = null;
            }
        }
    }

    /**
     * 防抖处理方法。
     * 在指定的延迟时间内，如果多次调用，则只执行最后一次的Runnable。
     *
     * @param delayMs 延迟时间（毫秒）
     * @param runnable 要执行的任务
     * @return 一个自动处理防抖逻辑的Runnable
     * @deprecated 请改用 {@link Debouncer} 类。
     */
    @Deprecated
    public static Runnable debounce(long delayMs, Runnable runnable) {
        // The Debouncer is created once per debounce call and captured by the returned Runnable,
        // so only calls through that same Runnable are merged.
        Debouncer debouncer = new Debouncer(delayMs);
        Runnable newRunnable = () -> {
            debouncer.execute(runnable);
        };
        return newRunnable;
    }

    /**
     * 节流器（Throttler）。
     * 在指定的延迟时间内，只允许执行一次任务。
     */
    public static class Throttler {
        private final long delayMs;
        /**
         * True from an executed call until the delayed reset runs on the main thread; while true,
         * execute drops its task.
         */
        private final AtomicBoolean inThrottle = new AtomicBoolean(false);

        public Throttler(long delayMs) {
            this.delayMs = delayMs;
        }

        /**
         * The task runs at once on the calling thread, so with a 1000 ms delay, calls at 0, 400
         * and 1100 ms run the first and the third.
         */
        public void execute(Runnable runnable) {
            if (inThrottle.get()) {
                return; // 在节流期间，直接返回
            }
            runnable.run(); // 立即执行
            inThrottle.set(true);
            // This post is never removed, so after reset a new window can be shortened by an
            // earlier window's pending clear.
            mainHandler.postDelayed(() -> inThrottle.set(false), delayMs);
        }

        public void reset() {
            inThrottle.set(false);
        }
    }

    /**
     * 节流处理方法。
     * 在指定的延迟时间内，只执行一次Runnable。
     *
     * @param delayMs 延迟时间（毫秒）
     * @param runnable 要执行的任务
     * @return 一个自动处理节流逻辑的Runnable
     * @deprecated 请改用 {@link Throttler} 类。
     */
    @Deprecated
    public static Runnable throttle(long delayMs, Runnable runnable) {
        // Like debounce, each call builds its own Throttler, and only calls through the returned
        // Runnable share one window.
        Throttler throttler = new Throttler(delayMs);
        return () -> throttler.execute(runnable);
    }

    /**
     * 优化的列表更新
     * 将更新操作延迟指定时间后执行，更新后的一段时间内忽略新的请求
     * 如果有新的更新请求，会取消之前的更新
     */
    public static class OptimizedListUpdate {
        private final Runnable updateRunnable;
        /**
         * Set when an update starts and cleared one delay later; while set, requestUpdate drops
         * requests.
         */
        private final AtomicBoolean isUpdating = new AtomicBoolean(false);
        private final long updateDelayMs;
        /**
         * The queued update, or null once the cooldown ends; requestUpdate removes it before
         * posting a replacement.
         */
        private Runnable pendingUpdate;

        public OptimizedListUpdate(Runnable updateRunnable, long updateDelayMs) {
            this.updateRunnable = updateRunnable;
            this.updateDelayMs = updateDelayMs;
        }

        /**
         * The same delay is used twice: with 200 ms, a request at 0 runs the update at 200,
         * requests before 200 reschedule it, and requests between 200 and 400 are dropped.
         */
        public void requestUpdate() {
            if (isUpdating.get()) {
                return;
            }

            if (pendingUpdate != null) {
                mainHandler.removeCallbacks(pendingUpdate);
            }
            
            pendingUpdate = () -> {
                isUpdating.set(true);
                updateRunnable.run();
                
                // The cooldown post clears both the flag and the queued reference, so the next
                // request starts fresh.
                mainHandler.postDelayed(() -> {
                    isUpdating.set(false);
                    pendingUpdate = null;
                }, updateDelayMs);
            };
            
            mainHandler.postDelayed(pendingUpdate, updateDelayMs);
        }

        /**
         * Drops any queued update, runs the update now on the calling thread, and starts the same
         * cooldown as a scheduled update.
         */
        public void forceUpdate() {
            if (pendingUpdate != null) {
                mainHandler.removeCallbacks(pendingUpdate);
            }
            isUpdating.set(true);
            updateRunnable.run();
            mainHandler.postDelayed(() -> isUpdating.set(false), updateDelayMs);
        }
    }

    /**
     * UI更新批处理器
     * 在指定的延迟时间后执行UI更新，多次更新请求会被合并
     */
    public static class BatchUIUpdate {
        private final Runnable updateRunnable;
        private final long batchDelayMs;
        /**
         * The merged task waiting on the handler, or null when no update is queued.
         */
        private Runnable pendingUpdate;

        public BatchUIUpdate(Runnable updateRunnable, long batchDelayMs) {
            this.updateRunnable = updateRunnable;
            this.batchDelayMs = batchDelayMs;
        }

        /**
         * Each request pushes the run back: with a 50 ms delay, requests at 0, 20 and 40 ms give
         * one update at 90 ms.
         */
        public void requestUpdate() {
            if (pendingUpdate != null) {
                mainHandler.removeCallbacks(pendingUpdate);
            }
            
            pendingUpdate = () -> {
                updateRunnable.run();
                pendingUpdate = null;
            };
            
            mainHandler.postDelayed(pendingUpdate, batchDelayMs);
        }

        /**
         * Runs the queued update at once in place of its delayed run; with nothing queued it does
         * nothing.
         */
        public void flush() {
            if (pendingUpdate != null) {
                mainHandler.removeCallbacks(pendingUpdate);
                updateRunnable.run();
                pendingUpdate = null;
            }
        }
    }

    /**
     * 懒加载视图
     * 只在视图可见且有尺寸时才执行
     */
    public static void lazyLoadView(View view, Runnable loadTask) {
        if (view == null || loadTask == null) return;

        // Posting to the view defers the check until the view's queue runs, when a laid-out view
        // has its width and height.
        view.post(() -> {
            if (view.getVisibility() == View.VISIBLE && view.getWidth() > 0 && view.getHeight() > 0) {
                loadTask.run();
            } else {
                // If the view is hidden or not yet sized, the task waits for a layout or visibility
                // change of its window (attached already or later) and runs once the check passes.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (view.getVisibility() == View.VISIBLE && view.getWidth() > 0 && view.getHeight() > 0) {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            loadTask.run();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取主线程Handler
     * @return 全局唯一的主线程Handler实例
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }
}
