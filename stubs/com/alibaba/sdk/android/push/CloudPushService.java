// Stand-in for the push SDK's device service (the push service is not rebuilt here): registering
// gives the device an id.
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

public class CloudPushService {
  private String deviceId = "";

  public String getDeviceId() {
    return deviceId;
  }

  public void register(Context context, CommonCallback callback) {
    deviceId = UUID.randomUUID().toString().replace("-", "");
    callback.onSuccess(deviceId);
  }
}
