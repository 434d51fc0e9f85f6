/*
 * Holds the chat page's open session: the page and the Intent that last opened or reopened it,
 * so a push can find the open chat. The page is held weakly and never kept alive by this class.
 */
package com.ixrovio.amap.nav.push;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public final class ChatSessionBridge {

    private static volatile WeakReference<Activity> sChatPage = new WeakReference<>(null);
    @Nullable
    private static volatile Intent sChatIntent;

    private ChatSessionBridge() {
    }

    public static void attachToChatIntent(@Nullable Activity chatPage, @Nullable Intent intent) {
        sChatPage = new WeakReference<>(chatPage);
        sChatIntent = intent;
    }
}
