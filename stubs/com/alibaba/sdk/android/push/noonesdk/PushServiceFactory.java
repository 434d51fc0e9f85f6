// Stand-in for the push SDK's entry point (the push service is not rebuilt here): one device
// service per process, available once init has run.
package com.alibaba.sdk.android.push.noonesdk;

import android.app.Application;

import com.alibaba.sdk.android.push.CloudPushService;

public final class PushServiceFactory {
  private static CloudPushService service;

  private PushServiceFactory() {
  }

  public static void init(Application application) {
    if (service == null) {
      service = new CloudPushService();
    }
  }

  public static void init(PushInitConfig config) {
    init(config.application);
  }

  public static CloudPushService getCloudPushService() {
    return service;
  }
}
