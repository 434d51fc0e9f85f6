/*
 * The app's launch activity. It stands for the Flutter host's activity: it makes the stand-in
 * Flutter engine (a BinaryMessenger), attaches the navigation plug-in and the Alipay verify
 * plug-in to it and to this activity, installs the crash handler once, and forwards permission
 * results to the plug-ins' binding.
 */
package com.driver.youe;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.verify.alipay_verify.AlipayVerifyPlugin;
import com.ixrovio.amap.nav.navi.AMapNaviFlutterPlugin;
import com.ixrovio.amap.nav.utils.CrashHandler;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

public class MainActivity extends AppCompatActivity {

    private static boolean crashHandlerInstalled;

    private final BinaryMessenger engine = new BinaryMessenger();
    private final AMapNaviFlutterPlugin naviPlugin = new AMapNaviFlutterPlugin();
    private final AlipayVerifyPlugin verifyPlugin = new AlipayVerifyPlugin();
    private ActivityPluginBinding activityBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!crashHandlerInstalled) {
            crashHandlerInstalled = true;
            CrashHandler.getInstance().init(getApplicationContext());
        }
        FlutterPlugin.FlutterPluginBinding pluginBinding =
                new FlutterPlugin.FlutterPluginBinding(getApplicationContext(), engine);
        activityBinding = new ActivityPluginBinding(this);
        naviPlugin.onAttachedToEngine(pluginBinding);
        verifyPlugin.onAttachedToEngine(pluginBinding);
        naviPlugin.onAttachedToActivity(activityBinding);
        verifyPlugin.onAttachedToActivity(activityBinding);
    }

    @Override
    protected void onDestroy() {
        FlutterPlugin.FlutterPluginBinding pluginBinding =
                new FlutterPlugin.FlutterPluginBinding(getApplicationContext(), engine);
        naviPlugin.onDetachedFromActivity();
        verifyPlugin.onDetachedFromActivity();
        naviPlugin.onDetachedFromEngine(pluginBinding);
        verifyPlugin.onDetachedFromEngine(pluginBinding);
        super.onDestroy();
    }

    /** The stand-in engine that the host's Dart side would talk through. */
    public BinaryMessenger getEngine() {
        return engine;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        activityBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
