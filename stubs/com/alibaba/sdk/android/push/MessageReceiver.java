// Stand-in for the push SDK's receiver (the push service is not rebuilt here): a broadcast with
// ACTION_MESSAGE becomes onMessage, one with ACTION_NOTIFICATION becomes onNotification; the
// extras carry the message's fields, and those not named here are the notification's extra map.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
  public static final String ACTION_MESSAGE = "com.alibaba.sdk.android.push.RECEIVE_MESSAGE";
  public static final String ACTION_NOTIFICATION = "com.alibaba.sdk.android.push.RECEIVE_NOTIFICATION";

  @Override
  public void onReceive(Context context, Intent intent) {
    String title = intent.getStringExtra("title");
    String content = intent.getStringExtra("content");
    if (ACTION_MESSAGE.equals(intent.getAction())) {
      onMessage(context, new CPushMessage(intent.getStringExtra("messageId"), title, content,
          intent.getStringExtra("traceInfo")));
    } else if (ACTION_NOTIFICATION.equals(intent.getAction())) {
      Map<String, String> extraMap = new HashMap<>();
      Bundle extras = intent.getExtras();
      for (String key : extras.keySet()) {
        if (!"title".equals(key) && !"content".equals(key)) {
          extraMap.put(key, String.valueOf(extras.get(key)));
        }
      }
      onNotification(context, title, content, extraMap);
    }
  }

  public abstract void onNotification(Context context, String title, String content, Map<String, String> extraMap);

  public abstract void onMessage(Context context, CPushMessage message);

  public abstract void onNotificationOpened(Context context, String title, String content, String extra);

  public abstract void onNotificationReceivedInApp(Context context, String title, String content, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

  public abstract void onNotificationRemoved(Context context, String messageId);

  public abstract void onNotificationClickedWithNoAction(Context context, String title, String content, String extra);

  /** Asked whether the SDK posts its own tray notification; this stand-in posts none. */
  public boolean showNotificationNow(Context context, Map map) {
    return true;
  }
}
