/*
 * Runs fire-and-forget background tasks on one shared, lazily created pool whose size scales with
 * the processor count. Each task is handed straight to a thread instead of being queued, and tasks
 * are silently dropped once every thread is busy. Callers reach the single instance through
 * getInstance, which leaves construction to the holder class.
 */
package com.meizu.cloud.pushsdk.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class IoTaskExecutor implements Executor {

   public final ThreadPoolExecutor threadPool;

   private IoTaskExecutor() {
       // Up to about five threads per available processor
       int nThreads = (int) (Runtime.getRuntime().availableProcessors() / 0.19999999999999996);
       if (nThreads < 0) {
           nThreads = 10;
       }
       ThreadFactory threadFactory = new ThreadFactory() {
           public AtomicInteger threadCounter = new AtomicInteger(0);

           @Override
           public Thread newThread(Runnable runnable) {
               // Resets the counter before it would overflow, so thread name suffixes stay
               // non-negative.
               if (threadCounter.get() == Integer.MAX_VALUE) {
                   threadCounter.set(0);
               }
               return new Thread(runnable, "IOTask#" + threadCounter.getAndIncrement());
           }
       };
       RejectedExecutionHandler rejectedExecutionHandler = (runnable, threadPoolExecutor) ->
               rejectTask(runnable, threadPoolExecutor);
       // Zero core threads and a 30-second keep-alive let the pool shrink to nothing when idle.
       // The SynchronousQueue holds no tasks, so a task submitted while nThreads threads are busy
       // goes to rejectTask.
       threadPool = new ThreadPoolExecutor(0, nThreads, 30L,
               TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory, rejectedExecutionHandler);
    }

   public static abstract class IoTaskExecutorHolder {
        public static IoTaskExecutor instance = new IoTaskExecutor();

        public static IoTaskExecutor getInstance() {
            return instance;
        }
   }

    public static IoTaskExecutor getInstance() {
        return IoTaskExecutorHolder.getInstance();
    }

    @Override
    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public static void rejectTask(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        //no-ops
    }

}
