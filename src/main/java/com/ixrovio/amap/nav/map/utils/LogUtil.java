/*
 * Thin static wrapper that writes info-level messages to Android's Log under the given tag.
 */
package com.ixrovio.amap.nav.map.utils;

import android.util.Log;

public class LogUtil {

    public static void i(String className, String message) {
        Log.i(className, message);
    }
}
