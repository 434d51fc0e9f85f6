/*
 * Sends native events to Flutter as a map holding the event's numeric code as a string, a data
 * string and the send time in milliseconds. Events go through the shared static sink. Delivery
 * always happens on the main thread: a call made there sends at once, and a call from any other
 * thread is posted to a main-looper Handler.
 */
package com.ixrovio.amap.nav.navi.event;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件发送工具类
 * 负责将Android端事件发送到Flutter端
 */
public class EventSender {
    private static final String TAG = "EventSender";

    /**
     * The sink events are delivered to; while it is null, sendEventToFlutter builds nothing and
     * drops the event.
     */
    public static EventChannel.EventSink eventSink;

    // 主线程Handler
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 发送事件到Flutter端
     *
     * @param eventType 事件类型
     * @param data      事件数据
     */
    public static void sendEventToFlutter(EventTypeEnum eventType, String data) {
        if (eventSink != null) {
            final Map<String, Object> eventData = new HashMap<>();
            eventData.put("eventType", eventType.toString());
            eventData.put("data", data);
            eventData.put("timestamp", System.currentTimeMillis());

            // EventChannel 必须从主线程发送数据给 Flutter（内部用于与 Flutter Engine 通信）
            if (Looper.myLooper() == Looper.getMainLooper()) {
                //noinspection DataFlowIssue
                eventSink.success(eventData);
            } else {
                // The sink is checked again inside the posted task because it may be cleared
                // between posting and running.
                mainHandler.post(() -> {
                    if (eventSink != null) {
                        //noinspection DataFlowIssue
                        eventSink.success(eventData);
                    }
                });
            }
        }
    }
}
