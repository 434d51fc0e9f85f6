/*
 * Classifies incoming push messages as chat, order dispatch or order notice, and decides from that
 * whether the push SDK's default tray notification is shown or a passthrough tray entry is posted.
 * Inputs are an extras map plus an optional title and summary. Most checks first join all of them
 * into one newline-separated text through buildBlob, then run substring tests on it, and parse
 * JSON only as a fallback. Dispatch and non-chat markers are tested before chat markers, so a
 * payload carrying both counts as non-chat. Everything is static and stateless, and
 * resolveShowAliyunSdkNotificationNow starts from a raw SDK map.
 */
package com.ixrovio.amap.nav.push;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovio.amap.nav.model.ChatMessageBody;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 阿里云推送与 IM：识别**聊天类**消息以抑制 SDK 默认通知；接单类消息同样不展示 SDK 默认通知。
 */
public final class PushChatClassifier {

    private static final String TAG = "PushChatClassifier";

    /** 接单类 msgType：不展示 SDK 默认托盘，也不视为聊天 */
    private static final String[] ORDER_PUSH_MSG_TYPES_SUPPRESS_SDK_TRAY =
            new String[]{"EXPRESS_ORDER_DISPATCH", "EXPRESS_NEW_ORDER_NOTICE"};

    /**
     * 订单通知类 msgType：由 {@link #isOrderNoticeNeedingTray} 识别为需弹**系统托盘**。
     */
    private static final String[] ORDER_NOTICE_TRAY_MSG_TYPES = new String[]{
            "CANCEL_ORDER_NOTICE",
            "ORDER_CHANGE_WAYPOINT",
            "ORDER_CHANGE_DESTINATION"
    };

    /** 聊天消息 msgType（与 {@link ChatMessageBody} 一致） */
    private static final String BIZ_TYPE_CHAT_MESSAGE = "CHAT_MESSAGE";
    /**
     * Lower-case socket types are matched as quoted tokens in the blob and as exact msgType values
     * in parsed JSON.
     */
    private static final String SOCKET_MSG_TYPE_CHAT_MESSAGE = "chat_message";
    private static final String SOCKET_MSG_TYPE_CHAT_READ = "chat_message_read";

    /**
     * 聊天类推送：是否抑制阿里云 SDK 默认显示的系统托盘。
     * 仅当负载中明确为聊天消息时才抑制 SDK 通知；无法从负载识别时**默认不抑制**。
     * {@code notification_channel=approve} 不抑制。
     */
    public static boolean suppressSdkTrayForChat(
            @Nullable Map<String, String> extraMap,
            @Nullable String title,
            @Nullable String summary) {
        // A map whose notification_channel is approve is never treated as chat, so its tray is
        // kept; a missing channel is null and simply fails the equals test.
        if (extraMap != null) {
            String channel = extraMap.get("notification_channel");
            if ("approve".equals(channel)) {
                return false;
            }
        }
        return isChatRelatedForTray(extraMap, title, summary);
    }

    /**
     * 根据标题、摘要与 Extras 识别聊天类推送；接单、订单等非聊天标记优先排除。
     */
    public static boolean isChatRelatedForTray(
            @Nullable Map<String, String> extraMap,
            @Nullable String title,
            @Nullable String summary) {
        if (extraMap != null) {
            String channel = extraMap.get("notification_channel");
            if ("approve".equals(channel)) {
                return false;
            }
        }
        // An empty blob cannot be classified and counts as non-chat, for example when title and
        // summary are null and the map is null or empty.
        String blob = buildBlob(extraMap, title, summary);
        if (blob.isEmpty()) {
            return false;
        }
        // Order markers win over chat markers, so a blob containing EXPRESS_ORDER_DISPATCH returns
        // false even if it also contains "chat_message".
        if (containsDispatchSuppress(blob) || containsExplicitNonChatMarker(blob)) {
            return false;
        }
        if (containsExplicitChatMarker(blob)) {
            return true;
        }
        // The substring checks found nothing, so each listed key's value is parsed as JSON in this
        // order; missing keys are skipped and the first chat payload wins.
        if (extraMap != null) {
            for (String k : new String[]{"body", "content", "custom_content", "extra", "extras", "data", "biz", "params"}) {
                String v = extraMap.get(k);
                if (v != null && isChatJsonPayload(v.trim())) {
                    return true;
                }
            }
        }
        // The summary gets the same JSON check last, which covers payloads carried only in the
        // message text.
        return summary != null && isChatJsonPayload(summary.trim());
    }

    /**
     * 是否展示阿里云 SDK 默认通知：接单类负载与聊天类推送不展示，其余展示。
     */
    public static boolean shouldShowAliyunDefaultTray(
            @Nullable Map<String, String> extraMap,
            @Nullable String title,
            @Nullable String summary) {
        // The chat path returns false for dispatch blobs, which alone would mean show, so this
        // check is what hides dispatch payloads whatever their channel.
        String blob = buildBlob(extraMap, title, summary);
        if (!blob.isEmpty() && containsDispatchSuppress(blob)) {
            return false;
        }
        return !suppressSdkTrayForChat(extraMap, title, summary);
    }

    private static boolean containsDispatchSuppress(@NonNull String blob) {
        // Upper-casing with Locale.ROOT makes the match case-insensitive without locale-specific
        // case rules; for example, express_order_dispatch matches.
        String upper = blob.toUpperCase(Locale.ROOT);
        for (String t : ORDER_PUSH_MSG_TYPES_SUPPRESS_SDK_TRAY) {
            if (upper.contains(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same case-insensitive substring test as containsDispatchSuppress, against the
     * order-notice types instead.
     */
    private static boolean containsOrderNoticeNeedingTray(@NonNull String blob) {
        String upper = blob.toUpperCase(Locale.ROOT);
        for (String t : ORDER_NOTICE_TRAY_MSG_TYPES) {
            if (upper.contains(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any notice type appears anywhere in the title, the summary or an extras key or
     * value; chat and dispatch markers are not consulted, so the caller decides precedence.
     */
    public static boolean isOrderNoticeNeedingTray(
            @Nullable Map<String, String> extraMap,
            @Nullable String title,
            @Nullable String summary) {
        String blob = buildBlob(extraMap, title, summary);
        return !blob.isEmpty() && containsOrderNoticeNeedingTray(blob);
    }

    /**
     * These tests are case-sensitive and exact: the chat type must be a msgType value written with
     * no space after the colon, the socket types may be any double-quoted token, and chat_message
     * may also be single-quoted; a spaced "msgType": "TEXT" does not match here and is left to
     * JSON parsing.
     */
    private static boolean containsExplicitChatMarker(@NonNull String blob) {
        if (blob.contains("\"msgType\":\"" + BIZ_TYPE_CHAT_MESSAGE + "\"")
                || blob.contains("\"msgType\":\"" + BIZ_TYPE_CHAT_MESSAGE.toLowerCase(Locale.ROOT) + "\"")
                || blob.contains("\"" + SOCKET_MSG_TYPE_CHAT_MESSAGE + "\"")
                || blob.contains("'" + SOCKET_MSG_TYPE_CHAT_MESSAGE + "'")
                || blob.contains("\"" + SOCKET_MSG_TYPE_CHAT_READ + "\"")) {
            return true;
        }
        // Generic IM content types count only when written exactly as a msgType field.
        return blob.contains("\"msgType\":\"TEXT\"")
                || blob.contains("\"msgType\":\"IMAGE\"")
                || blob.contains("\"msgType\":\"VOICE\"")
                || blob.contains("\"msgType\":\"SYSTEM\"");
    }

    private static boolean containsExplicitNonChatMarker(@NonNull String blob) {
        String upper = blob.toUpperCase(Locale.ROOT);
        for (String t : ORDER_PUSH_MSG_TYPES_SUPPRESS_SDK_TRAY) {
            if (upper.contains(t)) {
                return true;
            }
        }
        // Any msgType starting with EXPRESS_ counts as non-chat, which widens the two dispatch
        // types.
        if (upper.contains("\"MSGTYPE\":\"EXPRESS_")) {
            return true;
        }
        // An ORDER_ msgType is non-chat unless chat_message appears in any case anywhere in the
        // blob; for example, ORDER_CHANGE_WAYPOINT alone returns true here.
        if (upper.contains("\"MSGTYPE\":\"ORDER_") && !upper.contains("CHAT_MESSAGE")) {
            return true;
        }
        return upper.contains("\"MSGTYPE\":\"CANCEL_ORDER");
    }

    private static boolean isChatJsonPayload(@NonNull String raw) {
        // Only text that starts with { is parsed, so plain text and arrays return false without
        // reaching the JSON parser.
        if (raw.length() < 2 || raw.charAt(0) != '{') {
            return false;
        }
        try {
            JSONObject o = new JSONObject(raw);
            // optString with a null fallback yields null when the key is absent, so the equals
            // calls below return false instead of throwing.
            String mt = o.optString("msgType", null);
            if (BIZ_TYPE_CHAT_MESSAGE.equals(mt)) {
                return true;
            }
            if (SOCKET_MSG_TYPE_CHAT_MESSAGE.equals(mt) || SOCKET_MSG_TYPE_CHAT_READ.equals(mt)) {
                return true;
            }
            if (o.has("action") && o.has("data")) {
                String inner = o.optString("msgType", null);
                if (SOCKET_MSG_TYPE_CHAT_MESSAGE.equals(inner) || SOCKET_MSG_TYPE_CHAT_READ.equals(inner)) {
                    return true;
                }
            }
            // As a last resort the model parser reads the body, and only the four IM content types
            // count; a null result or a null type means non-chat.
            ChatMessageBody b = ChatMessageBody.fromJson(raw);
            if (b == null || b.msgType == null) {
                return false;
            }
            return "TEXT".equals(b.msgType) || "IMAGE".equals(b.msgType)
                    || "VOICE".equals(b.msgType) || "SYSTEM".equals(b.msgType);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 透传消息的托盘正文：已知 msgType 用固定文案；否则用非 JSON 的正文，再退回标题或默认文案。
     */
    public static String passthroughTrayText(
            @Nullable String msgType,
            @Nullable String title,
            @Nullable String extraDetail) {
        // Each known type maps to fixed Chinese text, while a null or unknown type falls through
        // to the detail and title.
        if (msgType != null) {
            switch (msgType) {
                case "ORDER_INFO_CHANGE":
                    return "乘客已修改订单信息";
                case "CANCEL_ORDER_NOTICE":
                    return "乘客已取消订单";
                case "ORDER_CHANGE_WAYPOINT":
                    return "乘客已修改途径点";
                case "ORDER_CHANGE_DESTINATION":
                    return "乘客已修改目的地";
                case "ORDER_COMPLETE":
                    return "订单已完成";
                case "DRIVER_AUDIT_APPROVED":
                    return "司机审核已通过";
                case "NEW_CAR_POOL_ORDER_NOTICE":
                    return "您有新的拼车订单";
                default:
                    break;
            }
        }
        if (extraDetail != null) {
            String trimmed = extraDetail.trim();
            // Detail text is used only if it does not look like JSON, so a raw object or array
            // never becomes tray text; for example, "  hi " gives "hi", while "{...}" falls
            // through to the title.
            if (!trimmed.isEmpty() && trimmed.charAt(0) != '{' && trimmed.charAt(0) != '[') {
                return trimmed;
            }
        }
        // TextUtils.isEmpty treats both null and "" as empty, and either one yields the default
        // text.
        return !TextUtils.isEmpty(title) ? title : "您有一条新消息";
    }

    /**
     * Cancels the tray entry whose numeric id is found under _ALIYUN_NOTIFICATION_ID_ in the
     * extras; a missing context, map or id does nothing.
     */
    public static void cancelAliyunPostedNotification(
            @Nullable Context context, @Nullable Map<String, String> extraMap) {
        if (context == null || extraMap == null) {
            return;
        }
        String idStr = extraMap.get("_ALIYUN_NOTIFICATION_ID_");
        if (idStr == null || idStr.isEmpty()) {
            return;
        }
        // A non-numeric id throws NumberFormatException, which is swallowed so cancelling never
        // fails the caller.
        try {
            int id = Integer.parseInt(idStr);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(id);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies any map into a new HashMap of strings with String.valueOf, dropping entries with a
     * null key or value; null input gives an empty map, never null, and keys that stringify alike,
     * such as 1 and "1", keep whichever came last.
     */
    @NonNull
    public static Map<String, String> toStringMap(@Nullable Map<?, ?> in) {
        Map<String, String> out = new HashMap<>();
        if (in == null) {
            return out;
        }
        for (Map.Entry<?, ?> e : in.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            out.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        return out;
    }

    /**
     * A passthrough message gets its own tray only if it is neither dispatch nor chat and at least
     * one of body, title or msgType is non-empty.
     */
    public static boolean shouldPostPassthroughTray(
            @Nullable String msgType,
            @Nullable String title,
            @Nullable String body) {
        // Null parts become empty, and newlines keep them apart so a dispatch msgType is caught by
        // the same substring test as the text.
        String blob = (msgType != null ? msgType : "") + "\n" + (title != null ? title : "") + "\n"
                + (body != null ? body : "");
        if (containsDispatchSuppress(blob)) {
            return false;
        }
        if (containsExplicitChatMarker(blob)) {
            return false;
        }
        String bodyTrim = body != null ? body.trim() : "";
        // The body is also parsed as JSON to catch chat payloads that the exact-token checks
        // missed, for example ones with a space after the colon.
        if (isChatJsonPayload(bodyTrim)) {
            return false;
        }
        return !TextUtils.isEmpty(body) || !TextUtils.isEmpty(title) || !TextUtils.isEmpty(msgType);
    }

    /**
     * Converts the raw SDK extras to strings, takes title and summary from the first non-empty
     * known keys, and then applies shouldShowAliyunDefaultTray.
     */
    public static boolean resolveShowAliyunSdkNotificationNow(@Nullable Map<?, ?> extrasRaw) {
        Map<String, String> extraMap = toStringMap(extrasRaw);
        String title = firstExtraTitleOrNull(extraMap);
        String summ = firstExtraSummaryOrNull(extraMap);
        boolean allow = shouldShowAliyunDefaultTray(extraMap, title, summ);
        if (!allow) {
            Objects.toString(extraMap.keySet());
        }
        return allow;
    }

    /**
     * Joins title, newline plus summary, then newline plus key=value for each extras entry in the
     * map's iteration order; for example, title T, summary S and {a=1} give T\nS\na=1. Keys are
     * included, so markers inside key names also match.
     */
    @NonNull
    private static String buildBlob(
            @Nullable Map<String, String> extraMap,
            @Nullable String title,
            @Nullable String summary) {
        StringBuilder sb = new StringBuilder();
        if (title != null) {
            sb.append(title);
        }
        if (summary != null) {
            sb.append('\n').append(summary);
        }
        if (extraMap != null) {
            for (Map.Entry<String, String> e : extraMap.entrySet()) {
                if (e.getKey() != null) {
                    sb.append('\n').append(e.getKey()).append('=');
                }
                if (e.getValue() != null) {
                    sb.append(e.getValue());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns the first non-empty value among the title keys in listed order, or null; an empty
     * string is skipped, never returned.
     */
    @Nullable
    public static String firstExtraTitleOrNull(@Nullable Map<String, String> extras) {
        if (extras == null) {
            return null;
        }
        String[] keys = {"title", "tt", "n_title", "alertTitle"};
        for (String k : keys) {
            String v = extras.get(k);
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Content is checked before body, so content "" with body "x" gives "x".
     */
    @Nullable
    public static String firstExtraSummaryOrNull(@Nullable Map<String, String> extras) {
        if (extras == null) {
            return null;
        }
        String[] keys = {"content", "body", "summary", "alert", "alertBody", "msg", "message"};
        for (String k : keys) {
            String v = extras.get(k);
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }
        return null;
    }

    private PushChatClassifier() {}
}
