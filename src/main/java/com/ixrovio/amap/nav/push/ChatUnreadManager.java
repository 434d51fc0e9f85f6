/*
 * Unread chat marks per driver and passenger user, kept in memory for the running app. A push
 * marks the pair, the passenger row shows it as a dot, and opening that chat clears it. Marks with
 * a missing ID belong to no row and are not kept.
 */
package com.ixrovio.amap.nav.push;

import androidx.annotation.Nullable;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatUnreadManager {

    private static final Set<String> UNREAD = ConcurrentHashMap.newKeySet();

    private ChatUnreadManager() {
    }

    public static void markUnread(@Nullable String driverId, @Nullable String userId) {
        String key = key(driverId, userId);
        if (key != null) UNREAD.add(key);
    }

    public static boolean hasUnread(@Nullable String driverId, @Nullable String userId) {
        String key = key(driverId, userId);
        return key != null && UNREAD.contains(key);
    }

    public static void clearUnread(@Nullable String driverId, @Nullable String userId) {
        String key = key(driverId, userId);
        if (key != null) UNREAD.remove(key);
    }

    @Nullable
    private static String key(@Nullable String driverId, @Nullable String userId) {
        if (driverId == null || driverId.isEmpty() || userId == null || userId.isEmpty()) {
            return null;
        }
        return driverId + '\0' + userId;
    }
}
