/*
 * The chat endpoints of the driver backend, called through HttpService against ServerConfig's
 * base URL with the navigation screen's accessToken and tenantId headers. Every callback runs on
 * the main thread; a business failure or a network error reaches onError with its message.
 */
package com.ixrovio.amap.nav.navi;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixrovio.amap.nav.enums.ApiUrlEnum;
import com.ixrovio.amap.nav.http.HttpService;
import com.ixrovio.amap.nav.http.SimpleHttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司乘聊天接口：历史消息、发送、已读、快捷语。
 */
public final class ChatServerApi {

    /**
     * Holds only static calls and nested types, so it is never instantiated.
     */
    private ChatServerApi() {
    }

    /** 历史消息（服务端按新到旧返回） */
    public static class HistoryMessage {
        /**
         * The TypeToken passed to HttpService tells it to build a list of these from the history
         * endpoint's data.
         */
        public String messageId;
        public String fromUserId;
        public String toUserId;
        /** 发送方角色：2 为司机 */
        public Integer fromRole;
        public int type;
        public String msgType;
        public String content;
        public boolean showTime;
        public String timeText;
        /** 1 为已读 */
        public Integer isRead;
    }

    /**
     * One entry of the quick phrase list; only its text is read here.
     */
    public static class QuickPhrase {
        public String content;
    }

    /**
     * Each callback interface pairs a success method shaped by its endpoint's data with an onError
     * that receives the failure message.
     */
    public interface HistoryCallback {
        void onSuccess(@NonNull List<HistoryMessage> history);

        void onError(@NonNull String msg);
    }

    public interface SendCallback {
        void onSuccess(@NonNull String serverMessageId);

        void onError(@NonNull String msg);
    }

    public interface SimpleCallback {
        void onSuccess();

        void onError(@NonNull String msg);
    }

    public interface QuickPhraseCallback {
        void onSuccess(@NonNull List<QuickPhrase> phrases);

        void onError(@NonNull String errorMessage);
    }

    /**
     * page and size travel as strings with the three ids, e.g. page 1 and size 20 become "1" and
     * "20".
     */
    public static void fetchChatHistory(Context context, String driverId, String userId, String tripId,
                                        int page, int size, HistoryCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("driverId", driverId);
        params.put("userId", userId);
        params.put("tripId", tripId);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        new HttpService(context).get(ApiUrlEnum.CHAT_HISTORY_URL.getUrl(), params, headers(),
                new TypeToken<List<HistoryMessage>>() {}, new SimpleHttpCallback<List<HistoryMessage>>() {
                    @Override
                    public void onSuccess(List<HistoryMessage> data) {
                        // Missing data becomes an empty list, so callers never receive a null
                        // history.
                        callback.onSuccess(data != null ? data : new ArrayList<>());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // String.valueOf turns a null message into the text "null", keeping
                        // onError's non-null contract; the numeric code is dropped.
                        callback.onError(String.valueOf(message));
                    }
                });
    }

    public static void sendDriverMessage(Context context, String driverId, String userId, String orderId,
                                         String tripId, String content, SendCallback callback) {
        // Sending uses a JSON body through postJson, unlike the form map that
        // markPassengerMessagesRead posts.
        JsonObject body = new JsonObject();
        body.addProperty("driverId", driverId);
        body.addProperty("userId", userId);
        body.addProperty("orderId", orderId);
        body.addProperty("tripId", tripId);
        body.addProperty("content", content);
        new HttpService(context).postJson(ApiUrlEnum.CHAT_SEND_URL.getUrl(), body.toString(), headers(),
                new TypeToken<String>() {}, new SimpleHttpCallback<String>() {
                    @Override
                    public void onSuccess(String messageId) {
                        // A missing message id is passed on as an empty string, so onSuccess never
                        // gets null.
                        callback.onSuccess(messageId != null ? messageId : "");
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        callback.onError(String.valueOf(message));
                    }
                });
    }

    public static void markPassengerMessagesRead(Context context, String driverId, String userId, String tripId,
                                                 SimpleCallback callback) {
        // Sent as a form map through post rather than as JSON.
        Map<String, Object> form = new HashMap<>();
        form.put("driverId", driverId);
        form.put("userId", userId);
        form.put("tripId", tripId);
        new HttpService(context).post(ApiUrlEnum.CHAT_MARK_READ_URL.getUrl(), form, headers(),
                new TypeToken<Object>() {}, new SimpleHttpCallback<Object>() {
                    // The response data is ignored; success only means the server accepted the
                    // request.
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        callback.onError(String.valueOf(message));
                    }
                });
    }

    /**
     * @param type 快捷语分类，null 为全部
     */
    public static void fetchDriverQuickPhrases(Context context, @Nullable String type, QuickPhraseCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The type key is left out entirely when null, so the request carries no category filter.
        if (type != null) {
            params.put("type", type);
        }
        new HttpService(context).get(ApiUrlEnum.CHAT_QUICK_PHRASES_URL.getUrl(), params, headers(),
                new TypeToken<List<QuickPhrase>>() {}, new SimpleHttpCallback<List<QuickPhrase>>() {
                    @Override
                    public void onSuccess(List<QuickPhrase> data) {
                        // As with history, missing data becomes an empty list.
                        callback.onSuccess(data != null ? data : new ArrayList<>());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        callback.onError(String.valueOf(message));
                    }
                });
    }

    /** 登录凭证与导航页相同（其启动 Intent 的 accessToken、tenantId）。 */
    private static Map<String, String> headers() {
        // Credentials are read from the navigation screen at the moment of each call; with no live
        // screen the request goes out without Authorization and tenantId headers.
        CustomNaviActivity navi = CustomNaviActivity.getInstance();
        return navi != null ? navi.headers() : new HashMap<>();
    }
}
