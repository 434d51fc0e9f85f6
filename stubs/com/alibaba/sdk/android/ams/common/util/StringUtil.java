// Stand-in for the push SDK's string helper (not served here).
package com.alibaba.sdk.android.ams.common.util;

public final class StringUtil {
  private StringUtil() {
  }

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static boolean isBlank(String s) {
    return s == null || s.trim().isEmpty();
  }
}
