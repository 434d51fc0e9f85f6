/*
 * Runs tasks one at a time, in submission order, on a single long-lived thread named ResponseTask,
 * shared through a lazily initialized singleton.
 */
package com.meizu.cloud.pushsdk.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ResponseTaskExecutor implements Executor {

    public final ThreadPoolExecutor threadPool;

    public static abstract class ResponseTaskExecutorHolder {
        public static ResponseTaskExecutor instance = new ResponseTaskExecutor();

        public static ResponseTaskExecutor getInstance() {
            return instance;
        }
    }

    private ResponseTaskExecutor() {
        ThreadFactory threadFactory = runnable -> newThread(runnable);
        RejectedExecutionHandler rejectedExecutionHandler = (runnable, threadPoolExecutor)
                -> rejectTask(runnable, threadPoolExecutor);
        // One core and one maximum thread with an unbounded LinkedBlockingQueue means submissions
        // never wait for capacity. Later tasks queue behind the running one, and the thread is not
        // retired when idle.
        threadPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory, rejectedExecutionHandler);
    }

    public static ResponseTaskExecutor getInstance() {
        return ResponseTaskExecutorHolder.getInstance();
    }

    @Override
    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

    /**
     * Because the queue is unbounded, this is reached essentially only after the pool is shut
     * down, and the task is then discarded with no signal to the caller.
     */
    public static void rejectTask(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        //no-ops
    }

    public static Thread newThread(Runnable runnable) {
        return new Thread(runnable, "ResponseTask");
    }
}
