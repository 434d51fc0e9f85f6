/*
 * Handles Alibaba Cloud push callbacks for chat and business notices. onNotification uses
 * PushChatClassifier to decide what happens to a notification the SDK has already posted: leave
 * it, add a local chat notification, or cancel it. onMessage takes pass-through content in one of
 * three JSON shapes or as plain text and reduces it to one content string. It broadcasts that
 * content inside the app package, then posts a local chat notification only when the chat screen
 * is not in the foreground and the message is not a read receipt. Driver, user and trip ids are
 * gathered from several fallback places in the payload and its trace info.
 */
package com.ixrovio.amap.nav.push;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.ixrovio.amap.nav.gson.GsonUtil;
import com.ixrovio.amap.nav.model.ChatMessageBody;
import com.ixrovio.amap.nav.navi.ChatActivity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomPushMessageReceiver extends MessageReceiver {

    private static final String TAG = "CustomPushMessage";
    /**
     * BIZ_TYPE is matched against the top-level msgType, the two SOCKET types against msgType
     * inside an action/data envelope, and READ_RECEIPT against chatSubType.
     */
    private static final String BIZ_TYPE_CHAT_MESSAGE = "CHAT_MESSAGE";
    private static final String SOCKET_MSG_TYPE_CHAT_MESSAGE = "chat_message";
    private static final String SOCKET_MSG_TYPE_CHAT_MESSAGE_READ = "chat_message_read";
    private static final String CHAT_SUB_TYPE_READ_RECEIPT = "READ_RECEIPT";

    @Override
    public void onNotification(Context context, String title, String content,
                              Map<String, String> extraMap) {
        com.ixrovio.amap.nav.gson.GsonUtil.toJson(extraMap);
        // Order notices that need the tray are left to the SDK, and nothing else is done for them.
        if (!PushChatClassifier.isOrderNoticeNeedingTray(extraMap, title, content)) {
            // Chat notices get a local notification only while the chat screen is not in the
            // foreground; in the foreground nothing is posted.
            if (PushChatClassifier.isChatRelatedForTray(extraMap, title, content)) {
                if (!ChatActivity.isChatForeground()) {
                    String messageId = null;
                    if (extraMap != null) {
                        // Prefers the message id key and falls back to the notification id key;
                        // both may be absent, so messageId can stay null.
                        messageId = extraMap.get("_ALIYUN_NOTIFICATION_MSG_ID_");
                        if (messageId == null) {
                            messageId = extraMap.get("_ALIYUN_NOTIFICATION_ID_");
                        }
                    }
                    // Null content becomes an empty string; driver, user and trip ids are passed
                    // as null on this path.
                    ChatPushNotifier.notifyChatMessage(context, title,
                            content == null ? "" : content, messageId, null, null, null);
                }
            } else if (!PushChatClassifier.shouldShowAliyunDefaultTray(extraMap, title, content)) {
                // Any other notice the classifier says should not show has its SDK-posted
                // notification cancelled.
                PushChatClassifier.cancelAliyunPostedNotification(context, extraMap);
            }
        }
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        if (context == null || cPushMessage == null) {
            return;
        }
        com.ixrovio.amap.nav.gson.GsonUtil.toJson(cPushMessage);
        String content = cPushMessage.getContent();
        if (content == null) {
            return;
        }
        // Trimming lets content with leading whitespace still be detected as JSON; blank content
        // returns before any broadcast.
        String trimmedContent = content.trim();
        if (trimmedContent.isEmpty()) {
            return;
        }
        JSONObject socketObj = null;
        String socketDriverId = null;
        String socketUserId = null;
        String socketMsgType = null;
        String socketChatSubType = null;
        String socketChatBody = null;
        // An array counts as JSON but is never parsed into socketObj, so all socket fields stay
        // null and it falls into the bare chat-body branch below.
        boolean looksLikeJson = trimmedContent.charAt(0) == '{' || trimmedContent.charAt(0) == '[';
        if (looksLikeJson && trimmedContent.charAt(0) == '{') {
            try {
                // optString with a null fallback leaves absent keys as null; a parse failure
                // throws before any field is set, so socketObj null means every socket field is
                // null.
                socketObj = new JSONObject(trimmedContent);
                socketMsgType = socketObj.optString("msgType", null);
                socketChatSubType = socketObj.optString("chatSubType", null);
                socketChatBody = socketObj.optString("chatBody", null);
                socketDriverId = socketObj.optString("driverId", null);
                socketUserId = socketObj.optString("userId", null);
            } catch (Exception e) {
                socketObj = null;
            }
        }
        String socketDataType = null;
        JSONObject socketDataJson = null;
        try {
            if (socketObj != null) {
                // Envelope shape needs both action and data; socketDataType is read from the same
                // top-level msgType key, and data may be a nested object or a JSON string that is
                // parsed again, staying null if unparseable.
                if (socketObj.has("action") && socketObj.has("data")) {
                    socketDataType = socketObj.optString("msgType", null);
                    Object dataObj = socketObj.opt("data");
                    if (dataObj instanceof JSONObject) {
                        socketDataJson = (JSONObject) dataObj;
                    } else if (dataObj != null) {
                        try { socketDataJson = new JSONObject(String.valueOf(dataObj)); } catch (Exception ignore) {}
                    }
                }
            }
        } catch (Exception ignore) {}

        boolean isReadReceipt = false;
        ChatMessageBody chatBody = null;
        // Branch examples: {"action":"a","msgType":"chat_message","data":{..}} takes the first
        // branch, {"msgType":"CHAT_MESSAGE","chatBody":".."} takes the last, and anything else,
        // including arrays and plain bodies, takes the middle one.
        if (looksLikeJson) {
            if (SOCKET_MSG_TYPE_CHAT_MESSAGE.equals(socketDataType)
                    || SOCKET_MSG_TYPE_CHAT_MESSAGE_READ.equals(socketDataType)) {
                if (!SOCKET_MSG_TYPE_CHAT_MESSAGE_READ.equals(socketDataType)) {
                    if (socketDataJson != null) {
                        // Content becomes the serialized data object; without data, content stays
                        // raw and chatBody null, so the broadcast still goes out but no tray is
                        // posted.
                        content = socketDataJson.toString();
                        chatBody = ChatMessageBody.fromJson(content);
                    }
                } else {
                    // The id list is copied into rr under msgIdList, taken from either msgIdList
                    // or readMessageIds, so the builder finds it; on failure the receipt is built
                    // without ids.
                    isReadReceipt = true;
                    try {
                        JSONObject rr = new JSONObject();
                        if (socketDataJson != null) {
                            if (socketDataJson.has("msgIdList")) {
                                rr.put("msgIdList", socketDataJson.opt("msgIdList"));
                            } else if (socketDataJson.has("readMessageIds")) {
                                rr.put("msgIdList", socketDataJson.opt("readMessageIds"));
                            }
                        }
                        content = buildReadReceiptBroadcastContent(rr, null, content);
                    } catch (Exception e) {
                        content = buildReadReceiptBroadcastContent(null, null, content);
                    }
                }
            } else if (!BIZ_TYPE_CHAT_MESSAGE.equals(socketMsgType)) {
                // 非 CHAT_MESSAGE 业务：整包按聊天体解析，不是聊天消息则走透传横幅
                chatBody = ChatMessageBody.fromJson(content);
                // Only TEXT, IMAGE, VOICE and SYSTEM bodies count as chat; other content gets a
                // pass-through banner and returns without a broadcast.
                if (chatBody != null && chatBody.msgType != null
                        && isChatBodyMsgType(chatBody.msgType)) {
                    if (chatBody.extra != null) {
                        Object st = chatBody.extra.get("chatSubType");
                        isReadReceipt = (st != null && CHAT_SUB_TYPE_READ_RECEIPT.equals(String.valueOf(st)));
                    }
                    // 已读回执也需要发出广播，此处不 return
                } else {
                    if ("CANCEL_ORDER_NOTICE".equals(socketMsgType)) {
                        ChatOrderNotifyHelper.broadcastPassengerOrderCancelled(context, socketObj.optString("orderId", null));
                    }
                    postPassthroughTrayIfNeeded(context, cPushMessage, socketMsgType, content);
                    return;
                }
            } else {
                // In a CHAT_MESSAGE envelope the chatBody string is passed through so an already
                // READ_RECEIPT-shaped body is forwarded as it is; ids in a rebuilt receipt come
                // from top-level msgIdList.
                isReadReceipt = CHAT_SUB_TYPE_READ_RECEIPT.equals(socketChatSubType);
                if (isReadReceipt) {
                    content = buildReadReceiptBroadcastContent(socketObj, socketChatBody, content);
                }
                // A non-receipt envelope with a blank chatBody returns with no broadcast;
                // otherwise content becomes that string, while chatBody stays unparsed (null), so
                // the id fallbacks skip it.
                if (!isReadReceipt && socketChatBody != null && !socketChatBody.trim().isEmpty()) {
                    content = socketChatBody;
                } else if (!isReadReceipt && (socketChatBody == null || socketChatBody.trim().isEmpty())) {
                    return;
                }
            }
        }

        String driverId = socketDriverId;
        String userId = socketUserId;
        // Empty strings are turned into null so the later stages can fill them. The order is
        // top-level socket fields, then chatBody.extra, data, data.extra, trace biz and trace top
        // level, and each stage fills only ids still null.
        if (driverId == null || driverId.isEmpty()) driverId = null;
        if (userId == null || userId.isEmpty()) userId = null;
        if ((driverId == null || userId == null) && chatBody != null && chatBody.extra != null) {
            if (driverId == null) {
                Object v = chatBody.extra.get("driverId");
                if (v != null) driverId = String.valueOf(v);
            }
            if (userId == null) {
                Object v = chatBody.extra.get("userId");
                if (v != null) userId = String.valueOf(v);
            }
        }
        if ((driverId == null || userId == null) && socketDataJson != null) {
            if (driverId == null) {
                String d = socketDataJson.optString("driverId", null);
                if (d != null && !d.isEmpty()) driverId = d;
            }
            if (userId == null) {
                String u = socketDataJson.optString("userId", null);
                if (u != null && !u.isEmpty()) userId = u;
            }
            if ((driverId == null || userId == null) && socketDataJson.has("extra")) {
                try {
                    JSONObject extra = socketDataJson.optJSONObject("extra");
                    if (extra != null) {
                        if (driverId == null) {
                            String d = extra.optString("driverId", null);
                            if (d != null && !d.isEmpty()) driverId = d;
                        }
                        if (userId == null) {
                            String u = extra.optString("userId", null);
                            if (u != null && !u.isEmpty()) userId = u;
                        }
                    }
                } catch (Exception ignore) {}
            }
        }
        // biz is stored as a JSON string and parsed again; if that parse throws, the whole try
        // exits, so the trace's top-level ids are not read either.
        if ((driverId == null || userId == null) && cPushMessage.getTraceInfo() != null) {
            try {
                String traceInfo = cPushMessage.getTraceInfo();
                if (traceInfo != null && !traceInfo.isEmpty()) {
                    JSONObject traceObj = new JSONObject(traceInfo);
                    if (traceObj.has("biz")) {
                        String bizJson = traceObj.optString("biz", null);
                        JSONObject bizObj = new JSONObject(bizJson);
                        if (driverId == null) driverId = bizObj.optString("driverId", null);
                        if (userId == null) userId = bizObj.optString("userId", null);
                    }
                    if (driverId == null) driverId = traceObj.optString("driverId", null);
                    if (userId == null) userId = traceObj.optString("userId", null);
                }
            } catch (Exception ignore) {}
        }

        // The trip id is resolved separately from the same sources and is used only for the
        // notification.
        String tripId = ChatPushTripIdResolver.resolve(
                socketObj, chatBody, socketDataJson, cPushMessage.getTraceInfo());

        // The broadcast is limited to this app by setPackage and is sent before the tray decision,
        // so read receipts and foreground chats still reach listeners with the reduced content.
        Intent chatMessageIntent = new Intent("com.ixrovio.amap.nav.push.MESSAGE_ACTION");
        chatMessageIntent.putExtra("message_title", cPushMessage.getTitle());
        chatMessageIntent.putExtra("message_content", content);
        chatMessageIntent.putExtra("messageId", cPushMessage.getMessageId());
        chatMessageIntent.putExtra("message_trace_info", cPushMessage.getTraceInfo());
        chatMessageIntent.setPackage(context.getPackageName());
        context.sendBroadcast(chatMessageIntent);

        if (!ChatActivity.isChatForeground() && !isReadReceipt
                && shouldPostLocalChatTray(chatBody, isReadReceipt, socketMsgType, socketDataType,
                        socketChatBody, !looksLikeJson)) {
            // The unread mark is set before the notification is posted and may receive null ids,
            // for example for plain text with no trace ids.
            ChatUnreadManager.markUnread(driverId, userId);
            String notifyContent = content;
            String notifyMessageId = cPushMessage.getMessageId();
            ChatPushNotifier.notifyChatMessage(
                    context,
                    cPushMessage.getTitle(),
                    notifyContent,
                    notifyMessageId,
                    driverId,
                    userId,
                    tripId);
        }
    }

    /**
     * 决定是否由本地发出聊天通知：已读回执不发；非 JSON 文本总是发。
     */
    private boolean shouldPostLocalChatTray(@Nullable ChatMessageBody chatBody, boolean isReadReceipt,
                                            @Nullable String socketMsgType, @Nullable String socketDataType,
                                            @Nullable String socketChatBody, boolean plainText) {
        // Examples: for plain text "hi" the result is true; for a chat_message envelope with no
        // data, chatBody is null, so the result is false; a CHAT_MESSAGE envelope is posted only
        // when its chatBody string is not blank.
        if (isReadReceipt) {
            return false;
        }
        if (plainText) {
            return true;
        }
        if (BIZ_TYPE_CHAT_MESSAGE.equals(socketMsgType)) {
            return socketChatBody != null && !socketChatBody.trim().isEmpty();
        }
        if (SOCKET_MSG_TYPE_CHAT_MESSAGE.equals(socketDataType)) {
            return chatBody != null;
        }
        return chatBody != null;
    }

    private static boolean isChatBodyMsgType(String msgType) {
        return "TEXT".equals(msgType)
                || "IMAGE".equals(msgType)
                || "VOICE".equals(msgType)
                || "SYSTEM".equals(msgType);
    }

    /**
     * 非聊天 socket 消息：按分类结果走简单横幅。
     */
    private void postPassthroughTrayIfNeeded(Context context, CPushMessage cPushMessage,
                                               @Nullable String socketMsgType, String content) {
        if (cPushMessage == null) {
            return;
        }
        // The classifier gets the raw socket msgType, the push title and the content, both to
        // decide whether to show the banner and to choose its text.
        String pushTitle = cPushMessage.getTitle();
        if (!PushChatClassifier.shouldPostPassthroughTray(socketMsgType, pushTitle, content)) {
            return;
        }
        // The notification int is the message id's hashCode, or the fixed value when the message
        // id is null.
        ChatPushNotifier.notifySimpleBusinessNotice(
                context,
                pushTitle,
                PushChatClassifier.passthroughTrayText(socketMsgType, pushTitle, content),
                cPushMessage.getMessageId() != null ? cPushMessage.getMessageId().hashCode() : 21051);
    }

    /**
     * Opened, in-app, removed and no-action click callbacks are left empty, so these events cause
     * nothing here.
     */
    @Override
    public void onNotificationOpened(Context context, String title, String content, String extra) {
    }

    @Override
    public void onNotificationReceivedInApp(Context context, String title, String content, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
    }

    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String content, String extra) {
    }

    @Override
    public boolean showNotificationNow(Context context, Map map) {
        // Whether the SDK shows its own notification right away is decided only from the extras
        // map.
        return PushChatClassifier.resolveShowAliyunSdkNotificationNow(map);
    }

    /**
     * 构造已读回执的广播内容：仅带 chatSubType 与 msgIdList。
     */
    private static String buildReadReceiptBroadcastContent(JSONObject socketObj, String socketChatBody, String fallback) {
        // 如果 chatBody 已经是 READ_RECEIPT 形态，直接转发
        if (socketChatBody != null && !socketChatBody.trim().isEmpty()) {
            // If the body already has chatSubType READ_RECEIPT in its extra, it is forwarded
            // unchanged and no new receipt is built.
            ChatMessageBody parsed = ChatMessageBody.fromJson(socketChatBody);
            if (parsed != null
                    && parsed.extra != null
                    && parsed.extra.get("chatSubType") != null
                    && CHAT_SUB_TYPE_READ_RECEIPT.equals(String.valueOf(parsed.extra.get("chatSubType")))) {
                return socketChatBody;
            }
        }
        try {
            // Builds, for example,
            // {"msgType":"SYSTEM","extra":{"chatSubType":"READ_RECEIPT","msgIdList":["a","b"]}};
            // with a null socketObj the msgIdList key is left out.
            JSONObject receipt = new JSONObject();
            receipt.put("msgType", "SYSTEM");
            JSONObject extra = new JSONObject();
            extra.put("chatSubType", CHAT_SUB_TYPE_READ_RECEIPT);
            if (socketObj != null) {
                // A JSON array is preferred; any other non-null value, such as a string, is copied
                // as it is.
                JSONArray ids = socketObj.optJSONArray("msgIdList");
                if (ids != null) {
                    extra.put("msgIdList", ids);
                } else {
                    Object v = socketObj.opt("msgIdList");
                    if (v != null) {
                        extra.put("msgIdList", v);
                    }
                }
            }
            receipt.put("extra", extra);
            return receipt.toString();
        } catch (Exception e) {
            // If JSON building throws, the caller's original content is returned.
            return fallback;
        }
    }

}
