/*
 * Runs a Callable or Runnable, and when it throws an exception judged transient, calls it again
 * after an exponentially growing pause. shouldRetry decides from the exception message text and,
 * for BusinessException, its code. calculateDelay computes each pause. executeWithRetry loops,
 * sleeping on the calling thread between attempts. The overloads only fill in the defaults or wrap
 * a Runnable as a Callable that returns null.
 */
package com.ixrovio.amap.nav.util;

import com.ixrovio.amap.nav.exception.BusinessException;

import java.util.concurrent.Callable;

/**
 * 重试工具类
 * 提供网络请求重试机制，包括指数退避策略
 */
public class RetryUtil {
    
    private static final String TAG = "RetryUtil";
    
    // 默认重试配置
    private static final int DEFAULT_MAX_RETRIES = 3;
    private static final long DEFAULT_INITIAL_DELAY_MS = 1000; // 1秒
    /**
     * Caps every pause, even when a caller passes a larger initial delay.
     */
    private static final long DEFAULT_MAX_DELAY_MS = 10000; // 10秒
    
    // 需要重试的HTTP状态码
    private static final int[] RETRYABLE_HTTP_CODES = {500, 502, 503, 504, 408, 429};
    
    /**
     * 判断异常是否应该重试
     * @param exception 异常对象
     * @param attempt 当前重试次数
     * @param maxRetries 最大重试次数
     * @return 是否应该重试
     */
    private static boolean shouldRetry(Exception exception, int attempt, int maxRetries) {
        // Once the attempt index reaches maxRetries the exception is final. With maxRetries 3,
        // attempts 0 to 2 may retry and attempt 3 always stops.
        if (attempt >= maxRetries) {
            return false;
        }
        
        // Matching is by substring of the message, so the phrase only has to appear somewhere in
        // it.
        String message = exception.getMessage();
        if (message == null) {
            message = "";
        }
        
        // 网络相关异常应该重试
        if (message.contains("网络不可用") ||
            message.contains("网络连接") ||
            message.contains("IOException") ||
            message.contains("SocketTimeoutException") ||
            message.contains("ConnectException") ||
            message.contains("UnknownHostException")) {
            return true;
        }
        
        // 检查是否是可重试的HTTP状态码
        for (int code : RETRYABLE_HTTP_CODES) {
            // Codes are matched as text too, as whole numbers only, so a message such as
            // "took 5000 ms" does not count as a 500.
            if (message.matches("(?s).*\\b" + code + "\\b.*")) {
                return true;
            }
        }
        
        // 检查BusinessException中的错误码
        if (exception instanceof BusinessException) {
            BusinessException bizException = (BusinessException) exception;
            // The numeric code is checked as well, for a BusinessException whose message does not
            // carry the code.
            int code = bizException.getCode();
            for (int retryableCode : RETRYABLE_HTTP_CODES) {
                if (code == retryableCode) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * 计算延迟时间（指数退避）
     * @param attempt 当前重试次数
     * @param initialDelayMs 初始延迟时间
     * @return 延迟时间（毫秒）
     */
    private static long calculateDelay(int attempt, long initialDelayMs) {
        // The delay doubles per attempt and is then capped. With 1000 ms: attempt 0 gives 1000, 1
        // gives 2000, 2 gives 4000, 3 gives 8000, and 4 would be 16000 but is capped at 10000.
        long delay = initialDelayMs * (1L << attempt); // 指数增长
        return Math.min(delay, DEFAULT_MAX_DELAY_MS);
    }
    
    /**
     * 执行带重试的操作
     * @param operation 要执行的操作
     * @param maxRetries 最大重试次数
     * @param initialDelayMs 初始延迟时间（毫秒）
     * @param <T> 返回类型
     * @return 操作结果
     * @throws Exception 如果所有重试都失败，抛出最后一次异常
     */
    public static <T> T executeWithRetry(Callable<T> operation, int maxRetries, long initialDelayMs) throws Exception {
        Exception lastException = null;
        
        // The loop makes up to maxRetries + 1 calls. With the defaults that is four calls, with
        // waits of 1, 2 and 4 seconds between them.
        for (int attempt = 0; attempt <= maxRetries; attempt++) {
            try {
                return operation.call();
            } catch (Exception e) {
                lastException = e;
                
                // On the final attempt shouldRetry is always false, so the last failure is
                // rethrown here as it stands.
                if (!shouldRetry(e, attempt, maxRetries)) {
                    // 不应该重试的异常，直接抛出
                    throw e;
                }
                
                // 如果不是最后一次尝试，等待后重试
                if (attempt < maxRetries) {
                    long delay = calculateDelay(attempt, initialDelayMs);
                    String.format("第 %d 次尝试失败，%d 毫秒后重试: %s",
                        attempt + 1, delay, e.getMessage());
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException ie) {
                        // The interrupt flag is restored before the wrapper is thrown, so callers
                        // further up can still see the interruption.
                        Thread.currentThread().interrupt();
                        throw new Exception("重试被中断", ie);
                    }
                }
            }
        }
        
        // 所有重试都失败了
        String.format("经过 %d 次重试后仍然失败", maxRetries + 1);
        // Reached only when maxRetries is negative: the loop then never runs and lastException
        // stays null.
        throw lastException != null ? lastException : new Exception("未知错误");
    }
    
    /**
     * 执行带重试的操作（使用默认配置）
     * @param operation 要执行的操作
     * @param <T> 返回类型
     * @return 操作结果
     * @throws Exception 如果所有重试都失败，抛出最后一次异常
     */
    public static <T> T executeWithRetry(Callable<T> operation) throws Exception {
        return executeWithRetry(operation, DEFAULT_MAX_RETRIES, DEFAULT_INITIAL_DELAY_MS);
    }
    
    /**
     * 执行带重试的操作（无返回值）
     * @param operation 要执行的操作
     * @throws Exception 如果所有重试都失败，抛出最后一次异常
     */
    public static void executeWithRetry(Runnable operation) throws Exception {
        // Runnable cannot throw checked exceptions, so through this overload only runtime
        // exceptions reach the retry logic.
        executeWithRetry(() -> {
            operation.run();
            return null;
        });
    }
    
    /**
     * 执行带重试的操作（无返回值，自定义重试配置）
     * @param operation 要执行的操作
     * @param maxRetries 最大重试次数
     * @param initialDelayMs 初始延迟时间（毫秒）
     * @throws Exception 如果所有重试都失败，抛出最后一次异常
     */
    public static void executeWithRetry(Runnable operation, int maxRetries, long initialDelayMs) throws Exception {
        executeWithRetry(() -> {
            operation.run();
            return null;
        }, maxRetries, initialDelayMs);
    }
}
