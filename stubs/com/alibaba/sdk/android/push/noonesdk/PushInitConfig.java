// Stand-in for the push SDK's init settings (the push service is not rebuilt here).
package com.alibaba.sdk.android.push.noonesdk;

import android.app.Application;

public final class PushInitConfig {
  final Application application;
  final String appKey;
  final String appSecret;

  private PushInitConfig(Builder builder) {
    application = builder.application;
    appKey = builder.appKey;
    appSecret = builder.appSecret;
  }

  public static final class Builder {
    private Application application;
    private String appKey;
    private String appSecret;

    public Builder application(Application application) {
      this.application = application;
      return this;
    }

    public Builder appKey(String appKey) {
      this.appKey = appKey;
      return this;
    }

    public Builder appSecret(String appSecret) {
      this.appSecret = appSecret;
      return this;
    }

    public PushInitConfig build() {
      return new PushInitConfig(this);
    }
  }
}
