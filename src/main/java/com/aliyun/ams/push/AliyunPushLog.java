/*
 * Keeps one static flag, off until set, that any caller can switch on or off and read back; d and
 * e take a tag and message.
 */
package com.aliyun.ams.push;

public class AliyunPushLog {

    private static boolean sLogEnabled = false;

    public static boolean isLogEnabled() {
        return sLogEnabled;
    }

    public static void setLogEnabled(boolean logEnabled) {
        sLogEnabled = logEnabled;
    }

    public static void d(String tag, String message) {
    }

    public static void e(String tag, String message) {
    }

}
