// Stand-in for the vendor push SDK's manager (not served here): the SDK version it reports.
package com.meizu.cloud.pushsdk;

public final class PushManager {
  private PushManager() {
  }

  public static String getPushSdkVersion() {
    return "stub";
  }
}
