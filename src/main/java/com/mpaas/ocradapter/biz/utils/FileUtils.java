/*
 * Provides static file-system helpers: an external-storage usability test and the root path built
 * on it, directory creation, recursive deletion, copying a stream or app asset into a file, and
 * reading a file into a String. Status methods return SUCCESS (0), FAILED (-1) or a boolean, and
 * most log or swallow exceptions rather than throw them. streamToFile first calls checkParentPath,
 * which uses createDir, so the destination's folder exists before the file is opened. assetToFile
 * opens an asset and hands its stream to streamToFile.
 */
package com.mpaas.ocradapter.biz.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

    public static final int SUCCESS = 0;
    public static final int FAILED = -1;
    /**
     * 128 * 256 = 32768 bytes, the copy buffer size used by streamToFile.
     */
    private static final int BUF_SIZE = 128 * 256;
    protected static final String TAG = "FileUtils";

    /**
     * Passing null makes the overload below fall back to the logging framework's application
     * context.
     */
    public static boolean IsCanUseSdCard() {
        return IsCanUseSdCard(null);
    }

    public static boolean IsCanUseSdCard(Context mContext) {
        try {
            Context context = mContext;
            if (context == null) {
                context = LoggerFactory.getLogContext().getApplicationContext();
            }
            // targetSdk 与系统版本都不低于 Q 时不使用外部存储
            boolean isTargetSDK29 = context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            // All three must hold: this process has WRITE_EXTERNAL_STORAGE, the storage state is
            // MEDIA_MOUNTED, and the Q rule above does not apply; any Throwable along the way
            // yields false.
            return context.checkPermission(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    android.os.Process.myPid(),
                    android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED
                    && Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState()) && !isTargetSDK29;
        } catch (Throwable e) {
            e.toString();
            return false;
        }
    }

    /**
     * Returns the streamToFile result, or FAILED if the asset cannot be opened; the asset stream
     * is closed here because streamToFile leaves its input open.
     */
    public static int assetToFile(Context context, String assetPath, File file) {
        InputStream inStream = null;
        int ret = FAILED;
        try {
            inStream = context.getAssets().open(assetPath);
            ret = streamToFile(file, inStream, false);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        } finally {
            try {
                inStream.close();
            } catch (Exception ee) {
                LoggerFactory.getTraceLogger().error(TAG, ee);
            }
        }
        return ret;
    }

    /**
     * Makes the parent folder when it is not already a directory; a File with no parent, such as a
     * bare name, needs nothing.
     */
    public static void checkParentPath(File destfile) {
        File parent = destfile.getParentFile();
        if (parent == null) {
            return;
        }
        if (!parent.isDirectory()) {
            createDir(parent);
        }
    }

    public static int createDir(File file) {
        // A plain file occupying the path is deleted first, so that mkdirs can put a directory
        // there.
        if (file.exists()) {
            if (file.isDirectory()) {
                return SUCCESS;
            } else {
                file.delete();
            }
        }
        if (file.mkdirs()) {
            return SUCCESS;
        }
        return FAILED;
    }

    /**
     * Deletes a file, or a directory depth-first together with its contents; returns false for
     * null or for a path that does not exist.
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        if (file.isDirectory() && file.exists()) {
            File[] files = file.listFiles();
            boolean success = true;
            if (files != null && files.length > 0) {
                for (File f : files) {
                    // The non-short-circuit & keeps deleting the remaining children after a
                    // failure while still recording that one failed.
                    success = success & delete(f);
                }
            }
            success = success & file.delete();
            return success;
        }
        return false;
    }

    public static String getFileContent(final String xmlPath) {
        FileInputStream is = null;
        int len = 0;
        StringBuilder list = null;
        String str = "";
        try {
            is = new FileInputStream(xmlPath);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            // The bytes are gathered and decoded once with the platform default charset, so a
            // character split between chunks stays whole.
            while ((len = is.read(buffer)) > 0) {
                content.write(buffer, 0, len);
            }
            // 仅在完整读取后才返回内容
            list = new StringBuilder(content.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A failed open or read leaves list null, so the caller gets an empty string rather than
        // partial text.
        if (list != null) {
            str = list.toString();
        }
        return str;
    }

    /**
     * Returns the external storage root, or null when IsCanUseSdCard judges it unusable; the
     * overload below does the same with a given Context.
     */
    public static String getSDPath() {
        if (IsCanUseSdCard()) {
            return Environment.getExternalStorageDirectory().getPath();
        } else {
            return null;
        }
    }

    public static String getSDPath(Context mContext) {
        if (IsCanUseSdCard(mContext)) {
            return Environment.getExternalStorageDirectory().getPath();
        } else {
            return null;
        }
    }

    /**
     * Recursively creates each missing ancestor with mkdir, from the top down, then this folder;
     * for /a/b/c with only /a present, it makes /a/b, then /a/b/c. Returns true only when every
     * level succeeded and f is now a directory, so an already existing directory also gives true.
     */
    public static boolean mkDir(File f) {
        if (f.getParentFile().exists()) {
            f.mkdir();
            if (!f.exists() || !f.isDirectory()) {
                return false;
            }
            return true;
        } else {
            boolean res = mkDir(f.getParentFile());
            f.mkdir();
            return res && f.exists() && f.isDirectory();
        }
    }

    public static int streamToFile(File destFile, InputStream inStream, boolean append) {
        checkParentPath(destFile);
        FileOutputStream outputStream = null;
        int ret = FAILED;
        try {
            // With append false an existing file is truncated; with true the bytes are added to
            // its end.
            outputStream = new FileOutputStream(destFile, append);
            byte[] bytes = new byte[BUF_SIZE];
            while (true) {
                int realLen = inStream.read(bytes);
                if (realLen == -1) {
                    break;
                }
                outputStream.write(bytes, 0, realLen);
            }
            outputStream.flush();
            // ret becomes SUCCESS only after the whole stream has been written and flushed; any
            // exception leaves FAILED, and the file may then hold partial data.
            ret = SUCCESS;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        } finally {
            try {
                outputStream.close();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
        return ret;
    }
}
