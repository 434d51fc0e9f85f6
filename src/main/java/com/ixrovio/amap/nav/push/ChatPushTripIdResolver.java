/*
 * Finds the trip ID of a chat push, from the same places and in the same order as the receiver
 * reads the driver and user IDs: socket top level, chatBody.extra, data, data.extra, the trace's
 * biz and the trace's top level. The first non-empty value wins.
 */
package com.ixrovio.amap.nav.push;

import androidx.annotation.Nullable;

import com.ixrovio.amap.nav.model.ChatMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatPushTripIdResolver {

    private static final String KEY_TRIP_ID = "tripId";

    private ChatPushTripIdResolver() {
    }

    @Nullable
    public static String resolve(@Nullable JSONObject socketObj,
                                 @Nullable ChatMessageBody chatBody,
                                 @Nullable JSONObject socketDataJson,
                                 @Nullable String traceInfo) {
        String tripId = fromJson(socketObj);
        if (tripId == null && chatBody != null && chatBody.extra != null) {
            Object v = chatBody.extra.get(KEY_TRIP_ID);
            if (v != null && !String.valueOf(v).isEmpty()) tripId = String.valueOf(v);
        }
        if (tripId == null) tripId = fromJson(socketDataJson);
        if (tripId == null && socketDataJson != null) tripId = fromJson(socketDataJson.optJSONObject("extra"));
        if (tripId == null && traceInfo != null && !traceInfo.isEmpty()) {
            try {
                JSONObject traceObj = new JSONObject(traceInfo);
                String biz = traceObj.optString("biz", null);
                if (biz != null) tripId = fromJson(new JSONObject(biz));
                if (tripId == null) tripId = fromJson(traceObj);
            } catch (JSONException ignore) {}
        }
        return tripId;
    }

    /**
     * 从通知携带的原始推送内容（message_content）解析行程 ID：信封顶层、extra、data、data.extra。
     */
    @Nullable
    public static String resolveFromRawPushContent(@Nullable String raw) {
        if (raw == null || !raw.trim().startsWith("{")) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(raw.trim());
            JSONObject data = obj.optJSONObject("data");
            if (data == null && obj.has("data")) {
                try { data = new JSONObject(obj.optString("data")); } catch (JSONException ignore) {}
            }
            return resolve(obj, ChatMessageBody.fromJson(raw), data, null);
        } catch (JSONException e) {
            return null;
        }
    }

    @Nullable
    private static String fromJson(@Nullable JSONObject obj) {
        if (obj == null) return null;
        String v = obj.optString(KEY_TRIP_ID, null);
        return v == null || v.isEmpty() ? null : v;
    }
}
