// Stand-in for the verify SDK's entry points (the face-verification service is not rebuilt here):
// records the privacy consent and the setup so that the service can refuse without them.
package com.alipay.mobile.android.verify.sdk;

import android.content.Context;

public final class MPVerifyService {
  static boolean privacyAgreed;
  static boolean setUp;

  private MPVerifyService() {
  }

  public static void markUserAgreedPrivacyPolicy(Context context) {
    privacyAgreed = true;
  }

  public static void setup(Context context) {
    if (!privacyAgreed) {
      throw new IllegalStateException("privacy policy not agreed");
    }
    setUp = true;
  }
}
