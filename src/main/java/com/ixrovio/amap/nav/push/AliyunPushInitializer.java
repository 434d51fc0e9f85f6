/*
 * Starts the push SDK once per process and registers the device with the push service. init runs
 * under a class lock with a volatile flag. It skips the work when the SDK already reports a device
 * ID. Otherwise it starts the SDK with the manifest keys from readManifestAppKeySecret, or with
 * the application alone when either key is missing.
 */
package com.ixrovio.amap.nav.push;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushInitConfig;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

/**
 * 阿里云移动推送初始化（{@link PushServiceFactory#init}），可重复调用（已初始化则直接返回）。
 */
public final class AliyunPushInitializer {

    private static final String TAG = "AliyunPushInitializer";

    /**
     * Set only after a completed init or when a device ID already exists. It stays false after a
     * thrown failure, so a later call tries again.
     */
    private static volatile boolean sInited;

    private AliyunPushInitializer() {
    }

    /**
     * 初始化 SDK 并注册设备到推送服务。AppKey/AppSecret 读取失败时仍尝试无参 {@link PushServiceFactory#init(Application)}。
     */
    public static void init(Application application) {
        if (application == null) {
            return;
        }
        // Concurrent callers wait on this lock, so only one of them initializes, and the flag is
        // read again inside the lock.
        synchronized (AliyunPushInitializer.class) {
            if (sInited) {
                return;
            }
            // A non-empty device ID is taken to mean the SDK is already initialized, so only the
            // flag is recorded.
            CloudPushService probe = PushServiceFactory.getCloudPushService();
            if (probe != null && !TextUtils.isEmpty(probe.getDeviceId())) {
                sInited = true;
                return;
            }
            try {
                String[] pair = readManifestAppKeySecret(application);
                String appKey = pair[0];
                String appSecret = pair[1];
                if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
                    PushServiceFactory.init(new PushInitConfig.Builder()
                            .application(application)
                            .appKey(appKey)
                            .appSecret(appSecret)
                            .build());
                } else {
                    PushServiceFactory.init(application);
                }
                // The registration outcome is ignored. sInited is set as soon as register returns,
                // not when registration succeeds.
                PushServiceFactory.getCloudPushService().register(application, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                    }
                });
                sInited = true;
            } catch (Throwable ignored) {
                // 初始化失败时静默忽略
            }
        }
    }

    /**
     * Always returns a two-element array. Either entry is null when the metadata or its key is
     * absent, or when the lookup throws.
     */
    private static String[] readManifestAppKeySecret(Context context) {
        String appKey = null;
        String appSecret = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            BaseBundle bundle = ai.metaData;
            if (bundle != null) {
                appKey = bundle.getString("com.alibaba.app.appkey");
                appSecret = ai.metaData.getString("com.alibaba.app.appsecret");
            }
        } catch (Exception ignored) {
        }
        return new String[]{appKey, appSecret};
    }
}
