/*
 * Sends push broadcasts to the app's manifest receiver and watches three outputs: in-app
 * broadcasts of the message content, notifications posted through NotificationManager, and the
 * unread mark in ChatUnreadManager. The tests expect chat text to be broadcast on every push but
 * notified only once. Read receipts are broadcast without a notification. Business notices are
 * notified with fixed text and not broadcast. Nothing is notified without POST_NOTIFICATIONS. A
 * separate test checks that a second AliyunPushInitializer.init keeps the first device id.
 */
package com.ixrovio.amap.nav.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Pushes as the push SDK's receiver hands them to the app (manifest receiver, stand-in SDK). */
@RunWith(RobolectricTestRunner.class)
public class CustomPushMessageReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> broadcast = new ArrayList<>();

    /**
     * Sends content as an ACTION_MESSAGE broadcast limited to this package, then idles the main
     * looper so the receiver has finished before the caller asserts.
     */
    private void push(String messageId, String content) {
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("messageId", messageId).putExtra("title", "乘客消息").putExtra("content", content));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> notified() {
        List<String> texts = new ArrayList<>();
        // Collects the EXTRA_TEXT of each posted notification. String.valueOf turns a missing text
        // into "null" instead of dropping it.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    private void listen() {
        // Records message_content from each MESSAGE_ACTION broadcast. The receiver is registered
        // as not exported, so only broadcasts from inside the app reach it.
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { broadcast.add(intent.getStringExtra("message_content")); }
        }, new IntentFilter("com.ixrovio.amap.nav.push.MESSAGE_ACTION"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void theInitializerRegistersTheDeviceOnce() {
        AliyunPushInitializer.init(app);
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        // The second init must keep the id the first one produced. A non-empty id shows that
        // registration ran.
        AliyunPushInitializer.init(app);
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, PushServiceFactory.getCloudPushService().getDeviceId());
    }

    @Test
    public void aChatPushIsBroadcastNotifiedOnceAndMarkedUnread() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        listen();
        String body = "{\"msgType\":\"TEXT\",\"text\":\"我在门口\",\"extra\":{\"driverId\":\"D7\",\"userId\":\"U7\"}}";
        // The same body is pushed twice with a null message id. Both pushes are broadcast, yet
        // only one notification is expected.
        push(null, body);
        push(null, body);
        assertEquals(List.of(body, body), broadcast);
        assertEquals(List.of("我在门口"), notified());
        assertTrue(ChatUnreadManager.hasUnread("D7", "U7"));
    }

    @Test
    public void aReadReceiptIsBroadcastButNotNotifiedAndBusinessNoticesGetTheirText() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        listen();
        push("m1", "{\"msgType\":\"CHAT_MESSAGE\",\"chatSubType\":\"READ_RECEIPT\",\"msgIdList\":[\"5\"]}");
        assertEquals(1, broadcast.size());
        assertTrue(broadcast.get(0).contains("READ_RECEIPT"));
        assertTrue(notified().isEmpty());

        // The destination-change notice adds no broadcast. Its notification text comes from its
        // msgType, since the content holds no text.
        push("m2", "{\"msgType\":\"ORDER_CHANGE_DESTINATION\",\"orderId\":\"O1\"}");
        assertEquals(1, broadcast.size());
        assertEquals(List.of("乘客已修改目的地"), notified());
    }

    @Test
    public void nothingIsPostedWithoutTheNotificationPermission() {
        // Without the granted permission, neither chat text nor a cancel notice may produce a
        // notification.
        push("m3", "{\"msgType\":\"TEXT\",\"text\":\"你好\"}");
        push("m4", "{\"msgType\":\"CANCEL_ORDER_NOTICE\",\"orderId\":\"O1\"}");
        assertTrue(notified().isEmpty());
    }
}
