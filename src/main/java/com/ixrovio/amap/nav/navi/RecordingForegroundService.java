/*
 * Runs a foreground service that keeps up to two microphone recordings going at once: a total
 * recording tied to a driver order and a recording tied to a passenger order, each written to its
 * own timestamped .m4a file. Callers use the public static entry points, which put an action and
 * order ids into an Intent. onStartCommand sends each action to the internal start and stop
 * methods, which change the recorder fields under one shared lock and save the active order ids
 * through RecordingStateManager. That saved state is read back when the system restarts the
 * service with a null intent, when a phone call that interrupted recording ends, and after a
 * recorder error, so recording resumes into fresh files. The *AndWait entry points block the
 * caller on a static CountDownLatch until a stop path counts it down or the timeout passes.
 */
package com.ixrovio.amap.nav.navi;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.ixrovio.amap.nav.R;
import com.ixrovio.amap.nav.navi.utils.RecordingStateManager;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 音频录制前台服务：承载总程录音和乘客录音两个独立 MediaRecorder。
 */
public class RecordingForegroundService extends Service {
    private static final String TAG = "RecordingFGS";

    /**
     * The same id is passed to the channel factory and to the notification builder, so the two
     * must stay equal or the notification lands on a channel that was never created.
     */
    private static final String CHANNEL_ID = "nav_recording_channel_v2";
    /**
     * Used both as the foreground notification id and as the request code of the tap
     * PendingIntent.
     */
    private static final int NOTIFICATION_ID = 10001;

    private static final String SESSION_ID = "debug-session";
    private static final String RUN_ID = "fgs";

    /**
     * Each action string is written by a static entry point below and matched in onStartCommand,
     * so a rename has to change both places together.
     */
    private static final String ACTION_START_OR_UPDATE = "com.ixrovio.amap.nav.navi.action.START_OR_UPDATE";
    private static final String ACTION_STOP_TOTAL = "com.ixrovio.amap.nav.navi.action.STOP_TOTAL";
    private static final String ACTION_STOP_PASSENGER = "com.ixrovio.amap.nav.navi.action.STOP_PASSENGER";
    private static final String ACTION_STOP_ALL = "com.ixrovio.amap.nav.navi.action.STOP_ALL";

    /**
     * One latch per stop kind. Each is static so the static *AndWait callers can reach it without
     * a service instance, and volatile so the service thread sees the latch the caller published.
     * Only the most recently published latch per kind is held.
     */
    @Nullable private static volatile CountDownLatch awaitAllStopLatch;
    @Nullable private static volatile CountDownLatch awaitTotalStopLatch;
    @Nullable private static volatile CountDownLatch awaitPassengerStopLatch;

    private static final String EXTRA_DRIVER_ORDER_ID = "extra_driver_order_id";
    private static final String EXTRA_PASSENGER_ORDER_ID = "extra_passenger_order_id";
    private static final String EXTRA_REASON = "extra_reason";

    /**
     * Guards the order ids and recorder fields. It is also handed to the phone listener through
     * getLock and taken by the recorder error listener, so every path that changes recorders holds
     * the same monitor.
     */
    private final Object lock = new Object();

    /**
     * Order ids stay set after a recorder stops for a call or an error, which lets a resume
     * restart the same order. They are cleared only by stopAllInternal.
     */
    @Nullable private String driverOrderId;
    @Nullable private String passengerOrderId;

    /**
     * Non-null only after start() has succeeded, so a null value means this channel is not
     * recording. The segment file is assigned earlier, before prepare.
     */
    @Nullable private MediaRecorder totalRecorder;
    @Nullable private File totalSegmentFile;

    @Nullable private MediaRecorder passengerRecorder;
    @Nullable private File passengerSegmentFile;

    @Nullable private TelephonyManager telephonyManager;
    @Nullable private PhoneStateListener phoneStateListener;

    // Phone call interruption / auto-resume guard
    private volatile boolean recordingInterruptedByCall = false;
    /**
     * Shared by the call-ended path and the recorder error path, so a resume from either one
     * blocks the other for AUTO_RESUME_DEBOUNCE_MS. Example: a resume at 10000 ms and an error at
     * 11000 ms gives a gap of 1000, which is below 1500, so no second resume happens; an error at
     * 11600 ms would resume.
     */
    private volatile long lastAutoResumeMs = 0L;
    private static final long AUTO_RESUME_DEBOUNCE_MS = 1500L;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. The service is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel must exist before the notification is built on Android 8+. startForeground
        // runs here so that it follows startForegroundService quickly, as the platform requires,
        // before any command is handled.
        createNotificationChannelIfNeeded();
        Notification notification = buildNotification();
        startForeground(NOTIFICATION_ID, notification);

        // Register call state listener so we can stop/resume recording on calls
        registerPhoneCallStateListenerIfNeeded();
    }

    @Override
    public void onDestroy() {
        // Stops both recorders, clears the saved state and releases any waiting callers before the
        // call listener is removed.
        stopAllInternal("service_destroy");
        unregisterPhoneCallStateListener();
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY, a restart by the system delivers a null intent, so the saved state is
        // the only source for the order ids.
        if (intent == null) {
            // 服务被系统重新拉起时，尝试根据持久化记录恢复录音
            tryResumeFromState();
            return START_STICKY;
        }

        String action = intent.getAction();
        // Missing or blank ids leave that channel as it is. A command with no usable ids only
        // saves the current state again.
        if (ACTION_START_OR_UPDATE.equals(action)) {
            String driverId = intent.getStringExtra(EXTRA_DRIVER_ORDER_ID);
            String passengerId = intent.getStringExtra(EXTRA_PASSENGER_ORDER_ID);
            startOrUpdateInternal(driverId, passengerId);
        } else if (ACTION_STOP_ALL.equals(action)) {
            String reason = intent.getStringExtra(EXTRA_REASON);
            stopAllInternal(reason);
            // Only STOP_ALL ends the service. STOP_TOTAL and STOP_PASSENGER keep it in the
            // foreground even when nothing is recording.
            stopSelf();
        } else if (ACTION_STOP_TOTAL.equals(action)) {
            String reason = intent.getStringExtra(EXTRA_REASON);
            stopTotalInternal(reason);
        } else if (ACTION_STOP_PASSENGER.equals(action)) {
            String reason = intent.getStringExtra(EXTRA_REASON);
            stopPassengerInternal(reason);
        }
        // Unknown actions are ignored, and the service still asks to be restarted if killed.
        return START_STICKY;
    }

    /**
     * Each channel restarts only when its id changes or its recorder is not running. Example: with
     * driver "A" recording, a second "A" does nothing, while "B" closes A's file and opens
     * "B_total_<millis>.m4a". An "A" arriving after a call interrupt finds totalRecorder null and
     * opens a new file for A.
     */
    private void startOrUpdateInternal(@Nullable String newDriverOrderId, @Nullable String newPassengerOrderId) {
        synchronized (lock) {
            // 司机单总程录音：order 变化时重启
            if (newDriverOrderId != null && !newDriverOrderId.trim().isEmpty()) {
                boolean sameDriver = driverOrderId != null && newDriverOrderId.equals(driverOrderId);
                if (!sameDriver || totalRecorder == null) {
                    // Stopping first releases the microphone held by the old recorder before the
                    // new one opens it. This also counts down any waiting total-stop latch.
                    stopTotalInternal("switch_driver_order");
                    driverOrderId = newDriverOrderId;
                    startTotalInternal();
                }
            }

            // 乘客单录音：order 变化时重启
            if (newPassengerOrderId != null && !newPassengerOrderId.trim().isEmpty()) {
                boolean samePassenger = passengerOrderId != null && newPassengerOrderId.equals(passengerOrderId);
                if (!samePassenger || passengerRecorder == null) {
                    stopPassengerInternal("switch_passenger_order");
                    passengerOrderId = newPassengerOrderId;
                    startPassengerInternal();
                }
            }

            // 更新持久化状态
            persistStateLocked();
        }
    }

    /**
     * Expects driverOrderId to be set already. It returns with nothing recording when the id is
     * blank or no recordings directory is available.
     */
    private void startTotalInternal() {
        if (driverOrderId == null || driverOrderId.trim().isEmpty()) return;

        File recordingsDir = getRecordingsDir();
        if (recordingsDir == null) return;

        long ts = System.currentTimeMillis();
        String fileName = driverOrderId + "_total_" + ts + ".m4a";
        // The file field is set before the recorder is known to work and is cleared again in the
        // catch, so it never outlives a failed start.
        totalSegmentFile = new File(recordingsDir, fileName);

        MediaRecorder recorder = new MediaRecorder();
        attachMediaRecorderCallbacks(recorder, "total", driverOrderId);
        try {
            // MediaRecorder needs this order: source, format, encoder settings, output file,
            // prepare, start. A call out of order throws IllegalStateException, which the catch
            // below handles.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // At 96000 bits per second, AAC output is about 12000 bytes per second, so one hour
            // comes to roughly 43 MB per channel.
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(96000);
            recorder.setOutputFile(totalSegmentFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Assigned only after start() returns, which keeps the rule that a non-null recorder
            // is recording.
            totalRecorder = recorder;
            totalSegmentFile.getName();
        } catch (Exception e) {
            // Release frees the native recorder and the microphone. The reset and release are
            // wrapped because either one can throw on a recorder in a failed state.
            try {
                recorder.reset();
                recorder.release();
            } catch (Throwable ignore) {
            }
            totalRecorder = null;
            totalSegmentFile = null;
            e.getMessage();
        }
    }

    /**
     * Same steps as the total recorder. The file name has no "_total_" part, so each file in the
     * shared directory shows which kind of recording it holds.
     */
    private void startPassengerInternal() {
        if (passengerOrderId == null || passengerOrderId.trim().isEmpty()) return;

        File recordingsDir = getRecordingsDir();
        if (recordingsDir == null) return;

        long ts = System.currentTimeMillis();
        String fileName = passengerOrderId + "_" + ts + ".m4a";
        passengerSegmentFile = new File(recordingsDir, fileName);

        MediaRecorder recorder = new MediaRecorder();
        attachMediaRecorderCallbacks(recorder, "passenger", passengerOrderId);
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(96000);
            recorder.setOutputFile(passengerSegmentFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            passengerRecorder = recorder;
            passengerSegmentFile.getName();
        } catch (Exception e) {
            try {
                recorder.reset();
                recorder.release();
            } catch (Throwable ignore) {
            }
            passengerRecorder = null;
            passengerSegmentFile = null;
            e.getMessage();
        }
    }

    private void stopTotalInternal(@Nullable String reason) {
        stopTotalInternal(reason, true);
    }

    /**
     * Fields are read and then nulled before stopping, so a second call finds no recorder and only
     * signals. stop() throws when no valid data was captured, for example right after start, and
     * is ignored so release still runs. Does not take the lock itself and leaves driverOrderId set
     * for later resumes.
     */
    private void stopTotalInternal(@Nullable String reason, boolean signalCompletion) {
        MediaRecorder recorder = totalRecorder;
        File file = totalSegmentFile;
        totalRecorder = null;
        totalSegmentFile = null;

        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Throwable ignore) {
            }
            try {
                recorder.reset();
                recorder.release();
            } catch (Throwable ignore) {
            }
            if (file != null) {
                file.getName();
            }
        }

        // stopAllInternal passes false so that waiters are released only once, after the state has
        // been cleared.
        if (signalCompletion) {
            signalTotalStopDone();
        }
    }

    /**
     * The single-argument forms always count down the matching latch.
     */
    private void stopPassengerInternal(@Nullable String reason) {
        stopPassengerInternal(reason, true);
    }

    private void stopPassengerInternal(@Nullable String reason, boolean signalCompletion) {
        MediaRecorder recorder = passengerRecorder;
        File file = passengerSegmentFile;
        passengerRecorder = null;
        passengerSegmentFile = null;

        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Throwable ignore) {
            }
            try {
                recorder.reset();
                recorder.release();
            } catch (Throwable ignore) {
            }
            if (file != null) {
                file.getName();
            }
        }

        if (signalCompletion) {
            signalPassengerStopDone();
        }
    }

    /**
     * Clearing both ids and the saved state means a later sticky restart or call-end resume finds
     * nothing to restart. All three latches are counted down at the end, so a caller waiting in
     * stopTotalAndWait or stopPassengerAndWait is also released by a stop-all.
     */
    private void stopAllInternal(@Nullable String reason) {
        synchronized (lock) {
            stopPassengerInternal(reason != null ? reason : "stop_all", false);
            stopTotalInternal(reason != null ? reason : "stop_all", false);
            driverOrderId = null;
            passengerOrderId = null;
            totalSegmentFile = null;
            passengerSegmentFile = null;
            RecordingStateManager.clearState(this);
            signalPassengerStopDone();
            signalTotalStopDone();
            signalAllStopDone();
        }
    }

    /**
     * Callers are expected to hold the lock. The driver id is written whether or not its recorder
     * runs, while a passenger id is written only while its recorder runs. An empty set and a null
     * driver id are written as they are.
     */
    private void persistStateLocked() {
        HashSet<String> passengerSet = new HashSet<>();
        if (passengerOrderId != null && !passengerOrderId.trim().isEmpty() && passengerRecorder != null) {
            passengerSet.add(passengerOrderId);
        }
        RecordingStateManager.writeState(this, driverOrderId, passengerSet);
    }

    /**
     * Expects the keys "driverOrderId" and "passengerOrderIds". Only the first element of the
     * passenger set is used, and iteration order of a Set is not fixed. Any failure in reading or
     * starting is swallowed, so a bad state leaves the service idle.
     */
    private void tryResumeFromState() {
        try {
            Map<String, Object> state = RecordingStateManager.readState(this);
            String driver = null;
            String passenger = null;
            Object driverObj = state.get("driverOrderId");
            if (driverObj != null) {
                driver = String.valueOf(driverObj);
            }
            Object passengers = state.get("passengerOrderIds");
            if (passengers instanceof Set) {
                Set<?> set = (Set<?>) passengers;
                if (!set.isEmpty()) {
                    Object first = set.iterator().next();
                    if (first != null) {
                        passenger = String.valueOf(first);
                    }
                }
            }

            if (driver != null || passenger != null) {
                startOrUpdateInternal(driver, passenger);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * 在电话接听/拨打时暂停录音；通话结束后自动启动录音。
     */
    private void registerPhoneCallStateListenerIfNeeded() {
        // Guards against registering a second listener for the same service instance.
        if (phoneStateListener != null) return;
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) return;
            telephonyManager = tm;
            // RINGING or OFFHOOK stops both channels under the shared lock. IDLE resumes from the
            // saved state only when this service stopped recording for a call and the debounce
            // window has passed.
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    try {
                        if (state == TelephonyManager.CALL_STATE_RINGING
                                || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                            // 来电/占线：标记因通话中断，停止两路录音（并持久化状态）
                            synchronized (getLock(RecordingForegroundService.this)) {
                                // The interrupted flag is set only when something was recording,
                                // so a call during an idle period does not start recording when it
                                // ends.
                                if (getTotalRecorder(RecordingForegroundService.this) != null
                                        || getPassengerRecorder(RecordingForegroundService.this) != null) {
                                    setRecordingInterruptedByCall(RecordingForegroundService.this, true);
                                    // Saved under the lock before stopping, while the passenger
                                    // recorder still runs, so the stored ids match the recorders
                                    // about to stop.
                                    saveState(RecordingForegroundService.this);
                                    stopPassengerFrom(RecordingForegroundService.this, "phone_call_interrupt");
                                    stopTotalFrom(RecordingForegroundService.this, "phone_call_interrupt");
                                }
                            }
                        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                            // 通话结束：如果之前因通话中断过，则基于持久化状态自动恢复录音
                            if (isRecordingInterruptedByCall(RecordingForegroundService.this)) {
                                long now = System.currentTimeMillis();
                                if (now - getLastAutoResumeMs(RecordingForegroundService.this) >= AUTO_RESUME_DEBOUNCE_MS) {
                                    setLastAutoResumeMs(RecordingForegroundService.this, now);
                                    // The flag is cleared before resuming, so repeated IDLE
                                    // callbacks cannot start a second resume.
                                    setRecordingInterruptedByCall(RecordingForegroundService.this, false);
                                    resumeFromState(RecordingForegroundService.this);
                                }
                            }
                        }
                    } catch (Throwable ignore) {
                    }
                }
            };
            // If registration throws, the fields may be left set but the service goes on without
            // call handling.
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Fields are nulled in finally even if unlistening throws, which lets a later registration run
     * again.
     */
    private void unregisterPhoneCallStateListener() {
        try {
            TelephonyManager tm = telephonyManager;
            if (tm != null && phoneStateListener != null) {
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Throwable ignore) {
        } finally {
            phoneStateListener = null;
            telephonyManager = null;
        }
    }

    /**
     * The error listener saves state under the lock while the failed recorder still runs, stops
     * whichever channel traceKinds names ("total" or anything else for passenger), then runs a
     * debounced resume. Because the stopped recorder is now null, the resume starts a new file for
     * the same order. The info listener does nothing.
     */
    private void attachMediaRecorderCallbacks(
            MediaRecorder recorder,
            @NonNull String traceKinds,
            @NonNull String traceOrderId
    ) {
        try {
            recorder.setOnErrorListener((mr, what, extra) -> {
                // Recover from hard failure by stopping and clearing state
                synchronized (lock) {
                    persistStateLocked();
                    if ("total".equals(traceKinds)) {
                        stopTotalInternal("recorder_error");
                    } else {
                        stopPassengerInternal("recorder_error");
                    }
                }
                // Try a debounced resume using persisted state
                long now = System.currentTimeMillis();
                if (now - getLastAutoResumeMs(RecordingForegroundService.this) >= AUTO_RESUME_DEBOUNCE_MS) {
                    setLastAutoResumeMs(RecordingForegroundService.this, now);
                    resumeFromState(RecordingForegroundService.this);
                }
            });
            recorder.setOnInfoListener((mr, what, extra) -> {
            });
        } catch (Throwable ignore) {
        }
    }

    /**
     * A null latch counts as already done. Returns false on timeout or interruption, and restores
     * the thread's interrupt flag so callers can still see it.
     */
    private static boolean awaitLatch(@Nullable CountDownLatch latch, long timeoutMs, @NonNull String tag) {
        if (latch == null) {
            return true;
        }
        try {
            return latch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * The volatile field is read once into a local. Counting down a latch that is already at zero
     * has no effect, so repeated signals are harmless.
     */
    private static void signalPassengerStopDone() {
        CountDownLatch l = awaitPassengerStopLatch;
        if (l != null) {
            l.countDown();
        }
    }

    private static void signalTotalStopDone() {
        CountDownLatch l = awaitTotalStopLatch;
        if (l != null) {
            l.countDown();
        }
    }

    private static void signalAllStopDone() {
        CountDownLatch l = awaitAllStopLatch;
        if (l != null) {
            l.countDown();
        }
    }

    /**
     * Uses the app-specific external Music directory with a "recordings" subfolder. Returns null
     * when external storage is unavailable or the folder cannot be created, and the start methods
     * then record nothing.
     */
    @Nullable
    private File getRecordingsDir() {
        try {
            File base = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            if (base == null) return null;
            File dir = new File(base, "recordings");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            return dir;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The small icon depends on the device manufacturer string, checked case-insensitively. A tap
     * opens the app's launcher activity when the package has one; without one, the notification
     * has no tap action.
     */
    private Notification buildNotification() {
        // 小米设备使用 android.R.drawable.ic_media_play 作为通知小图标，
        // 其他设备使用自定义单色麦克风图标。
        int smallIcon;
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null && manufacturer.toLowerCase().contains("xiaomi")) {
            smallIcon = android.R.drawable.ic_media_play;
        } else {
            smallIcon = R.drawable.ic_mic_notification_single_color;
        }

        // 大图标
        Drawable largeIconDrawable =
                getResources().getDrawable(R.drawable.ic_recording_notification, null);
        Bitmap largeIcon = null;
        if (largeIconDrawable != null) {
            largeIcon = drawableToBitmap(largeIconDrawable);
        }

        // 点击通知跳转到 App
        PendingIntent contentIntent = null;
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Android 12+ requires an explicit mutability flag on PendingIntents. UPDATE_CURRENT
            // refreshes the extras of an existing intent with the same request code.
            int piFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, launchIntent, piFlags);
        }

        NotificationCompat.Builder b = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle("行程录音中")
                .setContentText("为本次订单记录行程音频")
                .setColor(Color.parseColor("#FF5722"))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .setShowWhen(false)
                .setCategory("service")
                .setVisibility(1)
                .setForegroundServiceBehavior(1)
                .setPriority(-1);
        if (contentIntent != null) {
            b.setContentIntent(contentIntent);
        }
        if (largeIcon != null) {
            b.setLargeIcon(largeIcon);
        }
        return b.build();
    }

    /**
     * BitmapDrawables are returned directly. Drawables such as vectors that report no intrinsic
     * size (-1) are drawn into a 64x64 ARGB bitmap instead.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(
                width > 0 ? width : 64,
                height > 0 ? height : 64,
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Android 8+ 必须存在通知渠道。
     */
    private void createNotificationChannelIfNeeded() {
        // Once a channel exists, Android ignores later changes to its importance and similar
        // settings from the app. Changing them needs a new CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) return;

            // 导航录音指示
            String channelName = "导航录音指示";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            // 用户在系统设置中看到的渠道描述
            channel.setDescription("用于在状态栏展示录音中的指示图标");
            nm.createNotificationChannel(channel);
        }
    }

    // 公开静态入口方法

    public static void startOrUpdate(@NonNull Context ctx,
                                     @Nullable String driverOrderId,
                                     @Nullable String passengerOrderId) {
        // Null ids are left out of the intent, so the service treats them as no change for that
        // channel. On Android 8+, startForegroundService requires the service to call
        // startForeground soon, which onCreate does.
        Intent intent = new Intent(ctx, RecordingForegroundService.class);
        intent.setAction(ACTION_START_OR_UPDATE);
        if (driverOrderId != null) {
            intent.putExtra(EXTRA_DRIVER_ORDER_ID, driverOrderId);
        }
        if (passengerOrderId != null) {
            intent.putExtra(EXTRA_PASSENGER_ORDER_ID, passengerOrderId);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ctx.startForegroundService(intent);
        } else {
            ctx.startService(intent);
        }
    }

    /**
     * Uses startService, so the command is meant for an instance already running in the
     * foreground.
     */
    public static void stopTotal(@NonNull Context ctx, @Nullable String reason) {
        Intent intent = new Intent(ctx, RecordingForegroundService.class);
        intent.setAction(ACTION_STOP_TOTAL);
        if (reason != null) {
            intent.putExtra(EXTRA_REASON, reason);
        }
        ctx.startService(intent);
    }

    /**
     * The latch is published before the intent is sent, so a fast stop cannot signal before the
     * caller's latch is in place. The caller blocks for up to timeoutMs, and the result is true
     * only if the service signalled in time.
     */
    public static boolean stopTotalAndWait(@NonNull Context ctx, @Nullable String reason, long timeoutMs) {
        CountDownLatch latch = new CountDownLatch(1);
        awaitTotalStopLatch = latch;
        stopTotal(ctx, reason);
        return awaitLatch(latch, timeoutMs, "stopTotal");
    }

    public static void stopPassenger(@NonNull Context ctx, @Nullable String reason) {
        Intent intent = new Intent(ctx, RecordingForegroundService.class);
        intent.setAction(ACTION_STOP_PASSENGER);
        if (reason != null) {
            intent.putExtra(EXTRA_REASON, reason);
        }
        ctx.startService(intent);
    }

    /**
     * Same as stopTotalAndWait, but waits on the passenger latch, which stopPassengerInternal and
     * stopAllInternal count down.
     */
    public static boolean stopPassengerAndWait(@NonNull Context ctx, @Nullable String reason, long timeoutMs) {
        CountDownLatch latch = new CountDownLatch(1);
        awaitPassengerStopLatch = latch;
        stopPassenger(ctx, reason);
        return awaitLatch(latch, timeoutMs, "stopPassenger");
    }

    public static void stopAll(@NonNull Context ctx, @Nullable String reason) {
        Intent intent = new Intent(ctx, RecordingForegroundService.class);
        intent.setAction(ACTION_STOP_ALL);
        if (reason != null) {
            intent.putExtra(EXTRA_REASON, reason);
        }
        ctx.startService(intent);
    }

    /**
     * Released only by stopAllInternal, which runs for STOP_ALL and in onDestroy.
     */
    public static boolean stopAllAndWait(@NonNull Context ctx, @Nullable String reason, long timeoutMs) {
        CountDownLatch latch = new CountDownLatch(1);
        awaitAllStopLatch = latch;
        stopAll(ctx, reason);
        return awaitLatch(latch, timeoutMs, "stopAll");
    }

    // Static accessors used by the phone state listener

    public static Object getLock(RecordingForegroundService svc) {
        // Returns the monitor that guards all recorder state, so outside code that locks on it is
        // serialized with the internal start and stop paths.
        return svc.lock;
    }

    public static MediaRecorder getTotalRecorder(RecordingForegroundService svc) {
        return svc.totalRecorder;
    }

    public static MediaRecorder getPassengerRecorder(RecordingForegroundService svc) {
        return svc.passengerRecorder;
    }

    public static boolean isRecordingInterruptedByCall(RecordingForegroundService svc) {
        return svc.recordingInterruptedByCall;
    }

    public static void setRecordingInterruptedByCall(RecordingForegroundService svc, boolean value) {
        svc.recordingInterruptedByCall = value;
    }

    public static long getLastAutoResumeMs(RecordingForegroundService svc) {
        return svc.lastAutoResumeMs;
    }

    public static void setLastAutoResumeMs(RecordingForegroundService svc, long value) {
        svc.lastAutoResumeMs = value;
    }

    public static void resumeFromState(RecordingForegroundService svc) {
        svc.tryResumeFromState();
    }

    /**
     * Calls the locked save directly, so callers must already hold getLock, as the phone listener
     * does.
     */
    public static void saveState(RecordingForegroundService svc) {
        svc.persistStateLocked();
    }

    /**
     * Goes through the signalling overload, so any waiting passenger-stop caller is released.
     */
    public static void stopPassengerFrom(RecordingForegroundService svc, String reason) {
        svc.stopPassengerInternal(reason);
    }

    public static void stopTotalFrom(RecordingForegroundService svc, String reason) {
        svc.stopTotalInternal(reason);
    }
}
