/*
 * Registers the navigation plug-in with the Flutter engine. Its method channel hands the map's
 * text overlay calls to a TextsController over the running navigation screen's map and every other
 * call to XbrAMapNaviPlugin, built with the host's ActivityPluginBinding. Its event channel's sink
 * becomes EventSender's, so the screen's events reach Flutter. The server's base URL comes from the
 * application's meta-data, the way AliyunPushInitializer reads its keys.
 */
package com.ixrovio.amap.nav.navi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNaviView;
import com.ixrovio.amap.nav.R;
import com.ixrovio.amap.nav.config.ServerConfig;
import com.ixrovio.amap.nav.map.overlays.text.TextsController;
import com.ixrovio.amap.nav.map.utils.Const;
import com.ixrovio.amap.nav.map.utils.ConvertUtil;
import com.ixrovio.amap.nav.navi.event.EventSender;

import java.util.Arrays;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * One instance serves both the engine and the host activity; method calls go either to the text
 * overlay controller or to XbrAMapNaviPlugin, and events leave through EventSender's static sink.
 */
public class AMapNaviFlutterPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    /**
     * Channel names must match the Dart side exactly, or calls and events never meet.
     */
    public static final String METHOD_CHANNEL = "xbr_amap_navi";
    public static final String EVENT_CHANNEL = "xbr_amap_navi/events";
    /** 服务器地址的 meta-data 键 */
    public static final String META_BASE_URL = "com.ixrovio.amap.nav.BASE_URL";

    private MethodChannel channel;
    private EventChannel eventChannel;
    /**
     * Set only while attached to a host activity; onMethodCall checks it for null before
     * forwarding.
     */
    private XbrAMapNaviPlugin naviPlugin;
    /**
     * Built on the first text call and rebuilt whenever the navigation screen's map object
     * changes.
     */
    private TextsController textsController;
    /**
     * The map the current textsController was built on, kept only to notice that a new navigation
     * screen has replaced the old one.
     */
    private AMap textsMap;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The base URL is set before any channel exists, so every request the plug-in later starts
        // already sees it.
        ServerConfig.setBaseUrl(readBaseUrl(binding.getApplicationContext()));
        // Sets the density that ConvertUtil's pixel conversions use before any overlay call can
        // arrive.
        ConvertUtil.setContext(binding.getApplicationContext());
        channel = new MethodChannel(binding.getBinaryMessenger(), METHOD_CHANNEL);
        channel.setMethodCallHandler(this);
        eventChannel = new EventChannel(binding.getBinaryMessenger(), EVENT_CHANNEL);
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                // Only one sink is kept; a new listener replaces the previous one.
                EventSender.eventSink = events;
            }

            @Override
            public void onCancel(Object arguments) {
                // Cleared on cancel so EventSender has no sink until Flutter listens again.
                EventSender.eventSink = null;
            }
        });
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Unregisters both handlers so the engine stops routing to this instance, and drops the
        // sink as well.
        channel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
        EventSender.eventSink = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // A new XbrAMapNaviPlugin is built for each attach and bound to that activity's binding.
        naviPlugin = new XbrAMapNaviPlugin(binding);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change is treated as a full detach and a fresh attach, so nothing of the
        // old XbrAMapNaviPlugin survives it.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        naviPlugin = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Text overlay calls are checked first because they need only a live navigation screen,
        // not the host activity.
        if (Arrays.asList(Const.METHOD_ID_LIST_FOR_TEXT).contains(call.method)) {
            CustomNaviActivity activity = CustomNaviActivity.getInstance();
            // The map view is looked up on every call, so a closed screen, for which getInstance
            // returns null, reports failure here.
            AMapNaviView mapView = activity != null ? activity.findViewById(R.id.real_navi_map) : null;
            if (mapView == null) {
                // Failure is returned through success as a string starting with FAIL:, so the Dart
                // side must inspect the value instead of expecting an error.
                result.success("FAIL:Activity not available");
                return;
            }
            // Compared by reference: a new navigation screen brings a new AMap, and the controller
            // is rebuilt on it while the same method channel is reused.
            if (mapView.getMap() != textsMap) {
                textsMap = mapView.getMap();
                textsController = new TextsController(channel, textsMap);
            }
            textsController.doMethodCall(call, result);
        } else if (naviPlugin == null) {
            // Every other call needs the host activity and gets the same FAIL string outside an
            // attach.
            result.success("FAIL:Activity not available");
        } else {
            naviPlugin.onMethodCall(call, result);
        }
    }

    private static String readBaseUrl(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Falls back to an empty URL when the application has no meta-data or no entry under
            // META_BASE_URL; getString's second argument covers the missing key.
            return ai.metaData != null ? ai.metaData.getString(META_BASE_URL, "") : "";
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package name is looked up, but the checked exception must still be
            // handled, and it gives the same empty URL.
            return "";
        }
    }
}
