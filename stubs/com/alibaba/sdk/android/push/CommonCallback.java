// Stand-in for the push SDK's callback type (the push service is not rebuilt here).
package com.alibaba.sdk.android.push;

public interface CommonCallback {
  void onSuccess(String response);

  void onFailed(String errorCode, String errorMessage);
}
