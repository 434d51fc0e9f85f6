/*
 * Reports push usage events by packing them into a flat key-value map, serializing it to JSON, and
 * sending it to the push tracker service in the com.meizu.cloud package through a service intent
 * addressed to that package. The three public track methods differ only in the event code they
 * pass to trackEvent, which builds the map and calls startTrackerService.
 */
package com.meizu.cloud.pushsdk.usage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.logging.PushLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class UsageStatsUtils {

    public static void trackSpm(Context context, String appID, String SSID, String deviceID, String token) {
        trackEvent(context, appID, SSID, deviceID, "spm", token);
    }

    public static void trackRpe(Context context, String appID, String SSID, String deviceID, String token) {
        trackEvent(context, appID, SSID, deviceID, "rpe", token);
    }

    public static void trackCpm(Context context, String appID, String SSID, String deviceID, String token) {
        trackEvent(context, appID, SSID, deviceID, "cpm", token);
    }

    public static void trackEvent(Context context, String appID, String SSID,
            String deviceID, String type, String token) {
        Map<String, String> params = new HashMap<>(7);
        params.put("en", type);
        params.put("ti", SSID);
        // A null or empty token falls back to the current Unix time in seconds, so "ts" is never
        // empty, while "nm" below always holds the current seconds whatever the token is.
        params.put("ts", TextUtils.isEmpty(token)?
                String.valueOf(System.currentTimeMillis() / 1000) : token);
        params.put("pn", appID);
        params.put("pv", PushManager.getPushSdkVersion());
        params.put("nm", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("si", deviceID);
        params.put("di", "");
        // The success flag from startTrackerService is ignored, so a failed report is silent to
        // callers.
        startTrackerService(context, params);
    }

    public static boolean startTrackerService(Context context, Map<String, String> params) {
        try {
            String trackerJson = new JSONObject(params).toString();
            Intent intent = new Intent();
            intent.setPackage("com.meizu.cloud");
            intent.setAction("com.meizu.cloud.pushservice.action.PUSH_TRACKER_SERVICE");
            intent.putExtra("extra_push_tracker", trackerJson);
            context.startService(intent);
            PushLogger.info("UsageStatsUtils", "startTrackerService success" + trackerJson);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error("UsageStatsUtils", "startTrackerService error " + e.getMessage());
        }
        return false;
    }
}
