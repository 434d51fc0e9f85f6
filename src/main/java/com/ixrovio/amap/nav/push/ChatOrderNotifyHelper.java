/*
 * Tells in-app listeners, such as the chat screen, that a passenger cancelled an order, by sending
 * an action broadcast that carries the order ID as an extra.
 */
package com.ixrovio.amap.nav.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 聊天页与推送桥接：乘客取消下单时派发应用内广播（不落地，仅运行期 {@link Context#sendBroadcast} 投递）。
 */
public final class ChatOrderNotifyHelper {

    /**
     * 乘客取消订单后供聊天页订阅的 Action。
     * 携带 {@link #EXTRA_CANCELLED_ORDER_ID}。
     */
    public static final String ACTION_PASSENGER_ORDER_CANCELLED = "com.ixrovio.amap.nav.chat.PASSENGER_ORDER_CANCELLED";

    /** {@link #ACTION_PASSENGER_ORDER_CANCELLED} 的 extra：订单 ID。 */
    public static final String EXTRA_CANCELLED_ORDER_ID = "cancelled_order_id";

    private ChatOrderNotifyHelper() {
    }

    /**
     * 向应用内派发「乘客取消下单」事件（显式 package 限定）。
     */
    public static void broadcastPassengerOrderCancelled(Context context, String orderId) {
        // A null context or an empty ID sends nothing. The ID is trimmed before it is sent, and
        // setPackage limits delivery to receivers in this app's own package.
        if (context == null || TextUtils.isEmpty(orderId)) {
            return;
        }
        Intent intent = new Intent(ACTION_PASSENGER_ORDER_CANCELLED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CANCELLED_ORDER_ID, orderId.trim());
        context.getApplicationContext().sendBroadcast(intent);
    }
}
