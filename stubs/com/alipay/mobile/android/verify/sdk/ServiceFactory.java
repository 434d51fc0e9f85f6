// Stand-in for the verify SDK's service factory (the face-verification service is not rebuilt
// here): the service it builds cannot verify a face and answers every request with that outcome.
package com.alipay.mobile.android.verify.sdk;

import android.content.Context;

import com.alipay.mobile.android.verify.sdk.interfaces.IService;

import java.util.HashMap;
import java.util.Map;

public final class ServiceFactory {
  private ServiceFactory() {
  }

  public static ServiceFactory create(Context context) {
    return new ServiceFactory();
  }

  public IService build() {
    if (!MPVerifyService.setUp) {
      throw new IllegalStateException("verify service not set up");
    }
    return (options, showLoading, callback) -> {
      Map<String, String> data = new HashMap<>();
      data.put("certifyId", String.valueOf(options.get("certifyId")));
      data.put("resultStatus", "UNAVAILABLE");
      data.put("message", "face verification is not available on this device");
      callback.onResponse(data);
    };
  }
}
