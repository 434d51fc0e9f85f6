/*
 * Tests RecordingForegroundService by sending commands through its static helpers and then handing
 * each started-service intent to the service with deliver, since Robolectric only records
 * startService calls. service holds the controller that deliver creates for the first command;
 * later commands go to that same instance, and tearDown destroys it. The first test checks the
 * recorder objects and the state kept by RecordingStateManager. The second writes real m4a
 * segments with ffmpeg, then checks the merge and the uploads after a fee confirmation.
 */
package com.ixrovio.amap.nav.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.ixrovio.amap.nav.Host;
import com.ixrovio.amap.nav.backend.DriverBackend;
import com.ixrovio.amap.nav.model.PassengerOrder;
import com.ixrovio.amap.nav.navi.utils.AudioMergeUtil;
import com.ixrovio.amap.nav.navi.utils.RecordingStateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/** Trip recording as the navigation screen drives it: the service's commands, its saved state, the merge and upload. */
@RunWith(RobolectricTestRunner.class)
public class RecordingForegroundServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<RecordingForegroundService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Hands the next command that was sent to the service to it, starting the service with the first. */
    private RecordingForegroundService deliver() throws Exception {
        Intent[] command = new Intent[1];
        // The one-element array lets the lambda store the intent it polls; the wait covers
        // commands that are sent from another thread.
        assertTrue(Host.waitUntil(() -> (command[0] = shadowOf(app).getNextStartedService()) != null));
        if (service == null) {
            service = Robolectric.buildService(RecordingForegroundService.class, command[0]).create();
        }
        // Every command is delivered with start id 1.
        return service.withIntent(command[0]).startCommand(0, 1).get();
    }

    @Test
    public void commandsStartAndStopTheRecordersAndACallOrARestartResumesTheSavedOrders() throws Exception {
        RecordingForegroundService.startOrUpdate(app, "T1", "O1");
        RecordingForegroundService svc = deliver();
        assertNotNull(RecordingForegroundService.getTotalRecorder(svc));
        assertNotNull(RecordingForegroundService.getPassengerRecorder(svc));
        // The state saved for a restart must list order "O1".
        assertEquals(Set.of("O1"), RecordingStateManager.readState(app).get("passengerOrderIds"));

        // A second service is created without an intent and given a null intent, as after a system
        // restart; it must rebuild both recorders from the saved state.
        ServiceController<RecordingForegroundService> restarted = Robolectric.buildService(RecordingForegroundService.class).create();
        restarted.get().onStartCommand(null, 0, 2);
        assertNotNull(RecordingForegroundService.getTotalRecorder(restarted.get()));
        assertNotNull(RecordingForegroundService.getPassengerRecorder(restarted.get()));
        MediaRecorder failed = RecordingForegroundService.getPassengerRecorder(restarted.get());
        // An error with MEDIA_ERROR_SERVER_DIED must replace the passenger recorder with a new
        // instance.
        shadowOf(failed).getErrorListener().onError(failed, MediaRecorder.MEDIA_ERROR_SERVER_DIED, 0);
        assertNotNull(RecordingForegroundService.getPassengerRecorder(restarted.get()));
        assertNotSame(failed, RecordingForegroundService.getPassengerRecorder(restarted.get()));

        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // An off-hook call must stop the first service's total recorder; going idle again must
        // bring a passenger recorder back.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(RecordingForegroundService.getTotalRecorder(svc));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNotNull(RecordingForegroundService.getPassengerRecorder(svc));

        // stopPassengerAndWait waits for the command that this thread delivers, so it runs on
        // another thread; it must return true once the stop has been delivered.
        CompletableFuture<Boolean> stopped = CompletableFuture.supplyAsync(
                () -> RecordingForegroundService.stopPassengerAndWait(app, "order_complete", 5000));
        deliver();
        assertTrue(stopped.get());
        // Stopping the passenger recorder leaves the total recorder running.
        assertNull(RecordingForegroundService.getPassengerRecorder(svc));
        assertNotNull(RecordingForegroundService.getTotalRecorder(svc));

        // stopAll must end both recorders and clear the saved state.
        RecordingForegroundService.stopAll(app, null);
        deliver();
        assertNull(RecordingForegroundService.getTotalRecorder(svc));
        assertTrue(RecordingStateManager.readState(app).isEmpty());
        restarted.destroy();
    }

    @Test
    public void aConfirmedFeeUploadsThePassengersMergedRecordingAndTheLastOneStopsAndUploadsTheTrips() throws Exception {
        DriverBackend backend = new DriverBackend("token-1", Host.trip("张三"));
        Host.pointAt(backend.start());
        try {
            // Opening the navigation screen sends the first recording command, which is delivered
            // here.
            CustomNaviActivity navi = Host.startNavi().get();
            deliver();

            File dir = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "recordings");
            // Two passenger segments and one total segment are written under the names the merge
            // looks for; the merged O1.m4a must be larger than half of the two passenger segments
            // together.
            long segments = segment(new File(dir, "O1_1.m4a")) + segment(new File(dir, "O1_2.m4a"));
            segment(new File(dir, "T1_total_1.m4a"));
            PassengerOrder confirmed = backend.trip.getPassengerOrderList().remove(0);
            // The confirmed order is taken off the backend first, so after this result the trip
            // has no orders left.
            navi.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("passengerOrder", confirmed));
            deliver();
            assertTrue(Host.waitUntil(() -> backend.uploads.size() == 1));
            assertTrue(new File(dir, "O1.m4a").length() > segments / 2);
            // Merging again must return the same O1.m4a file.
            assertEquals(new File(dir, "O1.m4a"), AudioMergeUtil.mergePassengerRecordings(app, "O1"));

            // The next command, after the last order, must stop the total recorder, upload the
            // trip's recording and leave T1.m4a in place.
            deliver();
            assertTrue(Host.waitUntil(() -> backend.uploads.size() == 2));
            assertNull(RecordingForegroundService.getTotalRecorder(service.get()));
            assertTrue(new File(dir, "T1.m4a").exists());
        } finally {
            backend.stop();
        }
    }

    /** One second of tone as an m4a file made by the machine's ffmpeg; its length. */
    private static long segment(File file) throws Exception {
        file.getParentFile().mkdirs();
        // Needs an ffmpeg executable on the path; it encodes a one-second 440 Hz sine to AAC, and
        // -y overwrites an existing file.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=1",
                "-c:a", "aac", file.getAbsolutePath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        return file.length();
    }
}
