// Stand-in for the vendor push SDK's logger (not served here): writes to android.util.Log.
package com.meizu.cloud.pushsdk.logging;

import android.util.Log;

public final class PushLogger {
  private PushLogger() {
  }

  public static void info(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void error(String tag, String msg) {
    Log.e(tag, msg);
  }
}
