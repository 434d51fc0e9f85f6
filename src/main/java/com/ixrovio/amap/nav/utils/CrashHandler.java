/*
 * Installs itself as the process-wide default uncaught-exception handler. When a thread dies, it
 * writes the thread, device details and stack trace through FileLogUtil.logCrash, then passes the
 * same exception on to the handler it replaced. init must run once, before a crash, because it
 * saves that previous handler and initialises FileLogUtil. logException offers the same
 * device-and-stack report for exceptions the app caught itself.
 */
package com.ixrovio.amap.nav.utils;

import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 全局崩溃捕获工具类
 * 用于捕获应用中未捕获的异常并写入日志文件
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    
    private static final String TAG = "CrashHandler";
    
    /**
     * Lazily created shared instance, built under the class lock by getInstance.
     */
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    
    private CrashHandler() {
    }
    
    /**
     * 单例模式获取实例
     */
    public static CrashHandler getInstance() {
        // The check is repeated inside the lock, so two threads racing past the first check still
        // create only one instance.
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }
    
    /**
     * 初始化全局崩溃捕获
     * @param context 应用上下文
     */
    public void init(Context context) {
        // Keeps the application context rather than the caller's, so no shorter-lived context is
        // held for the life of the process.
        this.context = context.getApplicationContext();
        // The previous default handler is captured before being replaced, so uncaughtException can
        // chain to it afterwards.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        
        // 初始化文件日志工具
        FileLogUtil.init(context);
        
        // Logged only after FileLogUtil.init, because logging before init is silently dropped.
        FileLogUtil.logInfo(TAG, "Global crash handler initialized");
    }
    
    /**
     * 未捕获异常处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            // 记录崩溃信息到文件
            String crashInfo = "Thread: " + thread.getName() + " (id: " + thread.getId() + ")";
            String deviceInfo = getDeviceInfo();
            String stackTrace = getStackTrace(throwable);
            String fullInfo = crashInfo + "\n" + deviceInfo + "\n" + stackTrace;
            
            // logCrash only queues the write on FileLogUtil's executor. The file append happens on
            // that thread, not here.
            FileLogUtil.logCrash("UncaughtException", throwable, fullInfo);
            
        } catch (Exception e) {
            // 崩溃处理过程中出现异常，忽略
        } finally {
            // 调用系统默认处理器
            if (defaultHandler != null) {
                // Placed in finally so the earlier handler still runs even when building or
                // queueing the report fails.
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }
    
    /**
     * 获取设备信息
     */
    private String getDeviceInfo() {
        // Builds one "Label: value" line for each Build field.
        StringBuilder deviceInfo = new StringBuilder();
        try {
            deviceInfo.append("Device Model: ").append(android.os.Build.MODEL).append("\n");
            deviceInfo.append("Device Manufacturer: ").append(android.os.Build.MANUFACTURER).append("\n");
            deviceInfo.append("Android Version: ").append(android.os.Build.VERSION.RELEASE).append("\n");
            deviceInfo.append("SDK Version: ").append(android.os.Build.VERSION.SDK_INT).append("\n");
            deviceInfo.append("Brand: ").append(android.os.Build.BRAND).append("\n");
            deviceInfo.append("Product: ").append(android.os.Build.PRODUCT).append("\n");
        } catch (Exception e) {
            // 获取设备信息失败
        }
        return deviceInfo.toString();
    }
    
    /**
     * 获取堆栈跟踪信息
     */
    private String getStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Captures the full trace, including causes, as a string instead of printing it to stderr.
        throwable.printStackTrace(pw);
        return sw.toString();
    }
    
    /**
     * 手动记录异常信息
     * @param tag 标签
     * @param throwable 异常对象
     * @param message 额外信息
     */
    public void logException(String tag, Throwable throwable, String message) {
        try {
            String deviceInfo = getDeviceInfo();
            String stackTrace = getStackTrace(throwable);
            // When the message is null or empty the report starts directly with the device
            // details. Otherwise the message comes first: for "save failed" it is "save
            // failed\n<device>\n<stack>".
            String fullMessage = message != null && !message.isEmpty() ? message + "\n" + deviceInfo + "\n" + stackTrace : deviceInfo + "\n" + stackTrace;
            FileLogUtil.logError(tag, throwable, fullMessage);
        } catch (Exception e) {
            // 记录异常时出现错误，忽略
        }
    }
}
