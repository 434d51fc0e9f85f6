/*
 * Appends timestamped log entries to per-level text files in an app-owned directory, doing all
 * file work on a single background executor. Crash entries go to crash.log, errors to error.log,
 * and info, debug and warning to debug.log. Before each write a file over the size limit is
 * rotated into numbered copies. init must run first: it stores the application context that every
 * call needs and queues a sweep that deletes files older than seven days.
 */
package com.ixrovio.amap.nav.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件日志工具类
 * 用于将日志保存到本地文件，方便闪退捕获和问题排查
 */
public class FileLogUtil {
    
    private static final String TAG = "FileLogUtil";
    private static final String LOG_DIR_NAME = "amap_nav_logs";
    private static final String CRASH_LOG_FILE = "crash.log";
    private static final String ERROR_LOG_FILE = "error.log";
    private static final String DEBUG_LOG_FILE = "debug.log";
    
    // 最大日志文件大小（10MB）
    private static final int MAX_LOG_FILE_SIZE = 10 * 1024 * 1024;
    // 最大保留日志文件数量
    private static final int MAX_LOG_FILES = 5;
    
    /**
     * Shared formatter used inside the queued log tasks to stamp each entry.
     */
    private static final SimpleDateFormat dateFormat = 
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    
    private static Context appContext;
    /**
     * Single-thread executor, so queued entries are written one at a time in submission order.
     */
    private static ExecutorService logExecutor;
    
    /**
     * 初始化文件日志工具
     * @param context 应用上下文
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // Each init creates a new executor and replaces the reference to the earlier one.
        logExecutor = Executors.newSingleThreadExecutor();
        
        // 清理旧的日志文件
        cleanOldLogs();
    }
    
    /**
     * 获取日志目录
     */
    private static File getLogDirectory() {
        try {
            // 优先使用外部存储
            File externalDir = appContext.getExternalFilesDir(null);
            if (externalDir != null) {
                File logDir = new File(externalDir, LOG_DIR_NAME);
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                // The result of mkdirs is not checked here; the existence and write checks decide
                // whether external storage is used.
                if (logDir.exists() && logDir.canWrite()) {
                    return logDir;
                }
            }
            
            // 如果外部存储不可用，使用内部存储
            File internalDir = appContext.getFilesDir();
            File logDir = new File(internalDir, LOG_DIR_NAME);
            if (!logDir.exists()) {
                if (!logDir.mkdirs()) {
                    return null;
                }
            }
            return logDir;
            
        } catch (Exception e) {
            // 获取日志目录失败
            return null;
        }
    }
    
    /**
     * 获取日志文件
     * @param fileName 日志文件名
     * @return 日志文件
     */
    private static File getLogFile(String fileName) {
        try {
            File logDir = getLogDirectory();
            if (logDir == null) {
                return null;
            }
            File logFile = new File(logDir, fileName);
            
            // 确保文件存在
            if (!logFile.exists()) {
                // The file is created up front so the size check and rotation work on a real file.
                // A failed creation drops the entry.
                if (!logFile.createNewFile()) {
                    return null;
                }
            }
            
            return logFile;
            
        } catch (Exception e) {
            // 获取日志文件失败
            return null;
        }
    }
    
    /**
     * 记录错误日志
     * @param tag 标签
     * @param message 错误信息
     */
    public static void logError(String tag, String message) {
        // Error entries go to error.log. The throwable overload below adds the exception details
        // to the entry.
        logToFile(ERROR_LOG_FILE, "ERROR", tag, null, message);
    }
    
    /**
     * 记录错误日志
     * @param tag 标签
     * @param message 错误信息
     * @param throwable 异常对象
     */
    public static void logError(String tag, Throwable throwable, String message) {
        logToFile(ERROR_LOG_FILE, "ERROR", tag, throwable, message);
    }
    
    /**
     * 记录信息日志
     * @param tag 标签
     * @param message 信息
     */
    public static void logInfo(String tag, String message) {
        // Info, debug and warning entries all go to debug.log and differ only in the level tag.
        logToFile(DEBUG_LOG_FILE, "INFO", tag, null, message);
    }
    
    /**
     * 记录调试日志
     * @param tag 标签
     * @param message 调试信息
     */
    public static void logDebug(String tag, String message) {
        logToFile(DEBUG_LOG_FILE, "DEBUG", tag, null, message);
    }
    
    /**
     * 记录警告日志
     * @param tag 标签
     * @param message 警告信息
     */
    public static void logWarning(String tag, String message) {
        logToFile(DEBUG_LOG_FILE, "WARN", tag, null, message);
    }
    
    /**
     * 记录崩溃日志
     * @param tag 标签
     * @param message 崩溃信息
     * @param throwable 异常对象
     */
    public static void logCrash(String tag, Throwable throwable, String message) {
        logToFile(CRASH_LOG_FILE, "CRASH", tag, throwable, message);
    }
    
    /**
     * 写入日志到文件
     * @param logFileName 日志文件名
     * @param level 日志级别
     * @param tag 标签
     * @param throwable 异常对象
     * @param message 日志信息
     */
    private static void logToFile(String logFileName, String level, String tag, Throwable throwable, String message) {
        // Any call before init is silently discarded.
        if (appContext == null) {
            return;
        }
        
        // A fresh executor is created after shutdown or before init, so logging keeps working
        // after shutdown was called; threads logging at once share the one they create.
        ExecutorService executor;
        synchronized (FileLogUtil.class) {
            if (logExecutor == null || logExecutor.isShutdown()) {
                logExecutor = Executors.newSingleThreadExecutor();
            }
            executor = logExecutor;
        }
        
        // Everything below runs on the executor thread, so callers never block on disk I/O.
        executor.execute(() -> {
            try {
                File logFile = getLogFile(logFileName);
                if (logFile == null) {
                    return;
                }
                
                // 检查文件大小，如果超过限制则轮转
                if (logFile.exists() && logFile.length() > MAX_LOG_FILE_SIZE) {
                    rotateLogFile(logFile);
                }
                
                StringBuilder logEntry = new StringBuilder();
                // Entries look like "[2000-01-01 12:00:00.000] [ERROR] [Tag] message", followed by
                // optional exception lines and a dashed separator.
                logEntry.append("[").append(dateFormat.format(new Date())).append("] ");
                logEntry.append("[").append(level).append("] ");
                logEntry.append("[").append(tag).append("] ");
                
                if (message != null && !message.isEmpty()) {
                    logEntry.append(message).append(" ");
                }
                
                if (throwable != null) {
                    logEntry.append("\nException: ").append(throwable.getClass().getName());
                    logEntry.append("\nMessage: ").append(throwable.getMessage());
                    logEntry.append("\nStack Trace:\n");
                    
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    throwable.printStackTrace(pw);
                    logEntry.append(sw.toString());
                }
                
                logEntry.append("\n----------------------------------------\n");
                
                // 追加写入文件
                try (FileWriter writer = new FileWriter(logFile, true)) {
                    writer.write(logEntry.toString());
                    writer.flush();
                }
                
            } catch (Exception e) {
                // 写入日志到文件失败
            }
        });
    }
    
    /**
     * 轮转日志文件
     * @param logFile 要轮转的日志文件
     */
    private static void rotateLogFile(File logFile) {
        try {
            String fileName = logFile.getName();
            // The name is split at its last dot, so "error.log" gives "error" and ".log". The
            // rotated copies are named like error.1.log.
            String baseName = fileName.substring(0, fileName.lastIndexOf('.'));
            String extension = fileName.substring(fileName.lastIndexOf('.'));
            File logDir = logFile.getParentFile();
            
            // 轮转现有文件
            for (int i = MAX_LOG_FILES - 1; i >= 1; i--) {
                File oldFile = new File(logDir, baseName + "." + i + extension);
                if (oldFile.exists()) {
                    if (i == MAX_LOG_FILES - 1) {
                        // 删除最旧的文件
                        oldFile.delete();
                    } else {
                        // 重命名为下一个序号
                        File newFile = new File(logDir, baseName + "." + (i + 1) + extension);
                        oldFile.renameTo(newFile);
                    }
                }
            }
            
            // 将当前日志文件重命名为序号1
            File newFile = new File(logDir, baseName + ".1" + extension);
            // The current file then takes slot 1, leaving its path free for the next write.
            logFile.renameTo(newFile);
            
        } catch (Exception e) {
            // 轮转日志文件失败
        }
    }
    
    /**
     * 清理旧的日志文件
     */
    private static void cleanOldLogs() {
        // Runs only after init has created the executor.
        if (logExecutor == null) {
            return;
        }
        
        logExecutor.execute(() -> {
            try {
                File logDir = getLogDirectory();
                if (logDir == null || !logDir.exists()) {
                    return;
                }
                
                File[] files = logDir.listFiles();
                if (files == null) {
                    return;
                }
                
                // 删除7天前的旧日志文件
                long sevenDaysAgo = System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000);
                for (File file : files) {
                    if (file.isFile()) {
                        if (file.lastModified() < sevenDaysAgo) {
                            file.delete();
                        }
                    }
                }
                
            } catch (Exception e) {
                // 清理旧日志文件失败
            }
        });
    }
    
    /**
     * 获取日志目录路径
     */
    public static String getLogDirectoryPath() {
        // Runs on the caller's thread and may create the directory. Before init the lookup fails
        // and "Unknown" is returned.
        File logDir = getLogDirectory();
        if (logDir != null) {
            return logDir.getAbsolutePath();
        }
        return "Unknown";
    }
    
    /**
     * 关闭文件日志工具
     */
    public static void shutdown() {
        if (logExecutor != null && !logExecutor.isShutdown()) {
            // Already queued writes still run after shutdown, and a later log call starts a new
            // executor.
            logExecutor.shutdown();
        }
    }
}
