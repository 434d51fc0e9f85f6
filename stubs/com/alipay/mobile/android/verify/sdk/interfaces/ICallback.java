// Stand-in for the verify SDK's callback type (the face-verification service is not rebuilt here).
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
  void onResponse(Map<String, String> data);
}
