/*
 * Tests two executor singletons and the usage tracker of this push helper package. IO tasks are
 * expected on threads whose names start with IOTask#. Response tasks are expected on one thread
 * named ResponseTask, in submission order, and a final sentinel task signals when the earlier ones
 * are done. trackSpm and trackCpm are expected to start a tracker service Intent that carries the
 * event as JSON under extra_push_tracker.
 */
package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meizu.cloud.pushsdk.executor.IoTaskExecutor;
import com.meizu.cloud.pushsdk.executor.ResponseTaskExecutor;
import com.meizu.cloud.pushsdk.usage.UsageStatsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The push helper executors and the usage tracker Intent. */
@RunWith(RobolectricTestRunner.class)
public class PushHelpersTest {

    @Test
    public void ioTasksRunOnTheirPoolAndResponseTasksRunInOrderOnOneThread() throws Exception {
        CompletableFuture<String> io = new CompletableFuture<>();
        IoTaskExecutor.getInstance().execute(() -> io.complete(Thread.currentThread().getName()));
        assertTrue(io.get(5, TimeUnit.SECONDS).startsWith("IOTask#"));

        List<String> ran = new CopyOnWriteArrayList<>();
        CompletableFuture<Void> done = new CompletableFuture<>();
        for (int i = 0; i < 3; i++) {
            int n = i;
            // Each entry is the task index followed by the thread name, so one list check covers
            // both the order and the thread.
            ResponseTaskExecutor.getInstance().execute(() -> ran.add(n + Thread.currentThread().getName()));
        }
        // Queued after the three tasks, so when it completes on the single ordered thread, all
        // three entries have been added.
        ResponseTaskExecutor.getInstance().execute(() -> done.complete(null));
        done.get(5, TimeUnit.SECONDS);
        assertEquals(List.of("0ResponseTask", "1ResponseTask", "2ResponseTask"), ran);
    }

    @Test
    public void aTrackedEventLeavesAsTheTrackerServiceIntentWithItsJson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UsageStatsUtils.trackSpm(app, "com.example", "S1", "device-1", "");
        // getNextStartedService removes the oldest recorded startService intent, so each call
        // reads the next event.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("com.meizu.cloud", intent.getPackage());
        assertEquals("com.meizu.cloud.pushservice.action.PUSH_TRACKER_SERVICE", intent.getAction());
        JSONObject event = new JSONObject(intent.getStringExtra("extra_push_tracker"));
        assertEquals("spm", event.getString("en"));
        assertEquals("com.example", event.getString("pn"));
        assertEquals("device-1", event.getString("si"));
        // In the spm event, ts is seconds since the epoch, with five seconds of drift allowed.
        assertTrue(Math.abs(event.getLong("ts") - System.currentTimeMillis() / 1000) < 5);

        UsageStatsUtils.trackCpm(app, "com.example", "S1", "device-1", "token-1");
        // In the cpm event, ts holds the token argument instead of a time, as this assert expects.
        assertEquals("token-1", new JSONObject(shadowOf(app).getNextStartedService().getStringExtra("extra_push_tracker")).getString("ts"));
    }
}
