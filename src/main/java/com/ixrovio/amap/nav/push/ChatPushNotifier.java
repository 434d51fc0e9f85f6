/*
 * Posts system notifications for business pushes and chat pushes. Before each post,
 * ensureAndroidBusinessChannels runs. On Android 8+ it deletes the business channels once,
 * recorded in shared preferences, then recreates any missing ones with the bundled sound or a
 * system default. notifySimpleBusinessNotice posts a notice that opens the launch activity when
 * tapped. notifyChatMessage first drops repeats through shouldSuppressDuplicateChatNotify, whose
 * last key and timestamp are static state shared under a lock, and then derives display text from
 * a JSON body. Both methods post on the order channel and post nothing on Android 13+ without
 * notification permission.
 */
package com.ixrovio.amap.nav.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ixrovio.amap.nav.R;
import com.ixrovio.amap.nav.model.ChatMessageBody;

/**
 * 业务推送通知栏展示。
 * <p>
 * 包含：Android 8+ 通道创建与旧通道清理、聊天/订单消息 Notification 构建、
 * 服务端系统通知（带点击跳转）、以及短时间窗口内聊天通知去重。
 */
public final class ChatPushNotifier {
    // ==== 渠道 IDs ====
    private static final String CHANNEL_ID = "order";
    // ==== 业务渠道 IDs ====
    private static final String[] BUSINESS_CHANNEL_IDS = {
            "order",
            "approve",
            "notice",
            "system",
            "activity",
            "driver"
    };
    // ==== 旧渠道清理标记 ====
    private static final String PREFS = "com.ixrovio.amap.nav.push.notification_channels";
    /**
     * Once this flag is stored, the deletion is never repeated; a different key would trigger one
     * more deletion on each install. Deleting is the only way the app can reset an existing
     * channel's sound, because the app cannot change a channel's sound after creating it.
     */
    private static final String KEY_LEGACY_CLEARED = "legacy_channels_custom_raw_sound_v4";
    // ==== 去重状态 ====
    private static final Object CHAT_NOTIFY_DEDUPE_LOCK = new Object();
    @Nullable
    private static String sLastChatNotifyDedupeKey;
    /**
     * Uses elapsed realtime, so the dedupe window is not affected by wall-clock changes. It is
     * read and written only under the lock, together with the key above.
     */
    private static long sLastChatNotifyElapsedMs;

    private ChatPushNotifier() {
    }

    // ==== 工具方法 ====
    private static int buildNotificationId(@Nullable String dedupeId) {
        // With no dedupe ID, the low 31 bits of the current time give a non-negative ID, so each
        // such notification is posted separately. With an ID, its hash is used, so a repeat with
        // the same ID replaces the earlier notification instead of stacking.
        if (TextUtils.isEmpty(dedupeId)) {
            return (int) (System.currentTimeMillis() & 0x7FFFFFFF);
        }
        return dedupeId.hashCode();
    }

    /**
     * Android 8+：创建业务通知渠道（若已存在则跳过）。
     */
    private static void createBusinessChannelIfMissing(
            NotificationManager nm,
            String channelId,
            String channelName,
            int importance,
            String description,
            Uri sound,
            AudioAttributes audioAttr,
            boolean badge,
            boolean vibration) {
        // An existing channel is left untouched. New names, importance or sound set here reach a
        // device only after the channel has been deleted, as happens once in
        // ensureAndroidBusinessChannels.
        if (nm.getNotificationChannel(channelId) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(
                channelId,
                channelName,
                importance);
        channel.setDescription(description);
        channel.setShowBadge(badge);
        channel.enableVibration(vibration);
        // With a null sound, setSound is skipped and the channel keeps its default sound.
        if (sound != null) {
            channel.setSound(sound, audioAttr);
        }
        nm.createNotificationChannel(channel);
    }

    public static void ensureAndroidBusinessChannels(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        final Context appCtx = context.getApplicationContext();
        SharedPreferences sp = appCtx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Runs once per install: all six IDs are deleted and then recreated below with the current
        // settings.
        if (!sp.getBoolean(KEY_LEGACY_CLEARED, false)) {
            for (String legacyId : BUSINESS_CHANNEL_IDS) {
                nm.deleteNotificationChannel(legacyId);
            }
            // apply writes to disk in the background but updates the in-memory value at once, so a
            // second call in the same process does not delete again.
            sp.edit().putBoolean(KEY_LEGACY_CLEARED, true).apply();
        }

        // 业务渠道声音：使用 raw/alicloud_notification_sound，不存在时退回系统默认通知音
        final String SOUND_RES = "raw/alicloud_notification_sound";
        Uri sound = Uri.parse("android.resource://" + appCtx.getPackageName() + "/" + SOUND_RES);
        if (!resourceSoundExists(appCtx, sound)) {
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        // A second fallback in case the ringtone lookup itself returns null.
        if (sound == null) {
            sound = Settings.System.DEFAULT_NOTIFICATION_URI;
        }
        AudioAttributes audioAttr = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // Order, approve and driver get high importance; notice, system and activity get default
        // importance. Activity and driver turn off badges and vibration, and all six share the
        // same sound.
        createBusinessChannelIfMissing(nm, "order", "订单消息", NotificationManager.IMPORTANCE_HIGH,
                "用于接收新订单、改派订单等订单相关的重要提醒", sound, audioAttr, true, true);

        createBusinessChannelIfMissing(nm, "approve", "审核通知", NotificationManager.IMPORTANCE_HIGH,
                "用于接收审核通知、审核结果等", sound, audioAttr, true, true);

        createBusinessChannelIfMissing(nm, "notice", "通知消息", NotificationManager.IMPORTANCE_DEFAULT,
                "用于公告、提醒等通知类消息", sound, audioAttr, true, true);

        createBusinessChannelIfMissing(nm, "system", "系统消息", NotificationManager.IMPORTANCE_DEFAULT,
                "用于系统提示、服务通知等系统类消息", sound, audioAttr, true, true);

        createBusinessChannelIfMissing(nm, "activity", "活动消息", NotificationManager.IMPORTANCE_DEFAULT,
                "用于活动、营销推广等运营类消息", sound, audioAttr, false, false);

        createBusinessChannelIfMissing(nm, "driver", "司机消息", NotificationManager.IMPORTANCE_HIGH,
                "用于司机信息变更相关消息", sound, audioAttr, false, false);
    }

    // ==== 资源存在性检测（声音文件） ====
    private static boolean resourceSoundExists(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            // Opening and closing a descriptor is the existence test. Any exception, such as one
            // for a missing resource, counts as absent.
            AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            boolean ok = afd != null;
            if (afd != null) {
                afd.close();
            }
            return ok;
        } catch (Exception ignored) {
            return false;
        }
    }

    // ==== 小图标选择（系统兼容） ====
    private static int resolveSmallIcon() {
        // 小米机型使用系统图标
        String mf = android.os.Build.MANUFACTURER;
        // Devices whose manufacturer string matches use a built-in platform icon instead of the
        // app's single-color icon.
        if (mf != null && mf.toLowerCase().contains("xiaomi")) {
            return android.R.drawable.sym_action_chat;
        }
        return R.drawable.ic_mic_notification_single_color;
    }

    // ==== 后台服务端下发类系统通知（带点击跳转） ====

    /**
     * 无聊天消息体的业务通知栏展示，点击打开应用启动页。
     *
     * @param title            可空，默认取资源 {@code push_chat_notification_default_title}
     * @param notificationId   通知 ID
     */
    public static void notifySimpleBusinessNotice(
            Context context,
            @Nullable String title,
            @Nullable String body,
            int notificationId) {
        if (context == null) {
            return;
        }
        // On Android 13+ without notification permission, nothing is posted and no channels are
        // created or deleted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ensureAndroidBusinessChannels(context);
        String t = TextUtils.isEmpty(title) ? context.getString(R.string.push_chat_notification_default_title) : title;
        String b = body == null ? "" : body;
        // Falls back to an empty Intent when the package has no launch activity, so a
        // PendingIntent can still be built.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            launch = new Intent();
        }
        // setFlags replaces any flags already on the launch intent. NEW_TASK allows starting an
        // activity from a non-activity context, and CLEAR_TOP clears activities above an existing
        // instance.
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Because the request code 2102 is fixed, every notice shares one PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes it with the latest intent.
        PendingIntent pi = PendingIntent.getActivity(
                context,
                2102,
                launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        int smallIcon = resolveSmallIcon();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(t)
                .setContentText(b)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(b))
                .setAutoCancel(true)
                .setContentIntent(pi)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setVisibility(0)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(-1);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // The caller's ID decides whether this notice replaces an earlier one with the same
            // ID.
            nm.notify(notificationId, builder.build());
        }
    }

    // ==== 聊天相关通知展示（统合 body JSON 提取展示文字） ====
    public static void notifyChatMessage(Context context,
                                         @Nullable String title,
                                         @Nullable String body,
                                         @Nullable String dedupeId,
                                         @Nullable String presetNavigateKey,
                                         String conversationPeerUserId,
                                         @Nullable String actorUserIdPeek) {
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The dedupe key is built from dedupeId, title, the raw body and actorUserIdPeek. It is
        // checked before channels are ensured, so a suppressed repeat does no further work.
        if (shouldSuppressDuplicateChatNotify(dedupeId, title, body, actorUserIdPeek)) {
            return;
        }
        ensureAndroidBusinessChannels(context);

        String t = TextUtils.isEmpty(title) ? context.getString(R.string.push_chat_notification_default_title) : title;
        String b = body == null ? "" : body;

        // 尝试解析 ChatMessageBody，提取展示文字（IMAGE/VOICE/SYSTEM 显示占位文字）
        ChatMessageBody parsedBody = ChatMessageBody.fromJson(b);
        if (parsedBody != null) {
            if (!TextUtils.isEmpty(parsedBody.text)) {
                b = parsedBody.text;
            } else if ("IMAGE".equals(parsedBody.msgType)) {
                b = "[图片]";
            } else if ("VOICE".equals(parsedBody.msgType)) {
                b = "[语音]";
            } else if ("SYSTEM".equals(parsedBody.msgType)) {
                b = "[系统消息]";
            }
        }

        int smallIcon = resolveSmallIcon();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(t)
                .setContentText(b)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(b))
                .setAutoCancel(true)
                .setContentIntent(null)
                .setCategory("msg")
                .setVisibility(0)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(-1);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // The same dedupeId gives the same ID, so a later message with that ID replaces the
            // earlier notification.
            nm.notify(buildNotificationId(dedupeId), builder.build());
        }
    }

    // ==== 聊天通知短时间去重（2.5 秒内相同内容只展示一次） ====
    private static boolean shouldSuppressDuplicateChatNotify(
            @Nullable String dedupeId,
            @Nullable String title,
            @Nullable String body,
            @Nullable String presetNavigateKey) {
        // Concatenation turns null parts into the text "null". The NUL separators keep field
        // boundaries apart, so title "ab" with body "c" differs from title "a" with body "bc".
        String raw = dedupeId + '\0' + title + '\0' + body + '\0' + presetNavigateKey;

        long now = SystemClock.elapsedRealtime();
        synchronized (CHAT_NOTIFY_DEDUPE_LOCK) {
            // Example: a key shown at 1000 ms and sent again at 3000 ms is suppressed (2000 <
            // 2500), but at 3600 ms it shows (2600). A suppressed repeat does not refresh the
            // timestamp, so the window counts from the last shown notification, and any different
            // key in between resets the match.
            boolean dup = raw.equals(sLastChatNotifyDedupeKey)
                    && (now - sLastChatNotifyElapsedMs) < 2500L;
            if (!dup) {
                sLastChatNotifyDedupeKey = raw;
                sLastChatNotifyElapsedMs = now;
            }
            return dup;
        }
    }
}
