/*
 * Carries the structured payload of a chat message and converts it to and from JSON through
 * GsonUtil. msgType uses the string constants here, which are separate from the int type codes in
 * ChatMessage.
 */
package com.ixrovio.amap.nav.model;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.ixrovio.amap.nav.gson.GsonUtil;

import java.util.List;
import java.util.Map;

public class ChatMessageBody {
    public static final String TYPE_TEXT = "TEXT";
    public static final String TYPE_IMAGE = "IMAGE";
    public static final String TYPE_VOICE = "VOICE";
    public static final String TYPE_SYSTEM = "SYSTEM";

    /**
     * 消息类型：TEXT / IMAGE / VOICE / SYSTEM
     */
    public String msgType;

    /**
     * 文本内容
     */
    @Nullable
    public String text;

    /**
     * 图片URL（可多张）
     */
    @Nullable
    public List<String> imageUrls;

    /**
     * 语音URL
     */
    @Nullable
    public String voiceUrl;

    /**
     * 扩展字段
     */
    @Nullable
    public Map<String, Object> extra;

    /**
     * Sets only msgType and text; imageUrls, voiceUrl and extra stay null.
     */
    public static ChatMessageBody buildTextBody(String text) {
        ChatMessageBody body = new ChatMessageBody();
        body.msgType = TYPE_TEXT;
        body.text = text;
        return body;
    }

    @Nullable
    public static ChatMessageBody fromJson(@Nullable String json) {
        if (json == null) {
            return null;
        }
        // 非JSON对象或数组开头的文本直接返回null
        String trimmed = json.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        // Only the first non-blank character is checked, so text such as "{oops" still reaches
        // GsonUtil, and its handling of malformed JSON decides the result.
        char head = trimmed.charAt(0);
        if (head != '{' && head != '[') {
            return null;
        }
        // The anonymous TypeToken subclass captures ChatMessageBody as the target type for
        // deserialisation.
        return GsonUtil.fromJson(trimmed, new TypeToken<ChatMessageBody>() {});
    }

    @Nullable
    public String toJson() {
        // Serialises this instance as it stands, including whichever optional fields are still
        // null.
        return GsonUtil.toJson(this);
    }
}
