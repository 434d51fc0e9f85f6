/*
 * Drives the floating ball from start commands: the "action" extra "show" shows it in the resting
 * state, "hide" removes it, and any other or missing value does nothing. Binding is not supported,
 * and destroying the service hides the ball.
 */
package com.driver.youe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 悬浮球服务
 */
public class FloatWindowService extends Service {
    private FloatWindowManager floatWindowManager;

    @Override
    public void onCreate() {
        super.onCreate();
        floatWindowManager = FloatWindowManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getStringExtra("action");

            if ("show".equals(action)) {
                floatWindowManager.showFloatWindow();
            } else if ("hide".equals(action)) {
                floatWindowManager.hideFloatWindow();
            }
        }

        // START_STICKY，服务被杀死后会尝试重启
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 服务销毁时隐藏悬浮球
        if (floatWindowManager != null) {
            floatWindowManager.hideFloatWindow();
        }
    }
}
