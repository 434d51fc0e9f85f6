// Stand-in for the verify SDK's service type (the face-verification service is not rebuilt here).
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface IService {
  void startService(Map<String, Object> options, boolean showLoading, ICallback callback);
}
