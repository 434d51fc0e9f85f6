package com.alipay.verify.alipay_verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.driver.youe.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/** The verify plug-in on channel alipay_verify, as the host's Dart side calls it. */
@RunWith(RobolectricTestRunner.class)
public class AlipayVerifyPluginTest {

    private final ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity main = screen.get();
    private final List<Object> replies = new ArrayList<>();

    private void call(String method, Object args) {
        main.getEngine().invokeMethod("alipay_verify", method, args, new MethodChannel.Result() {
            public void success(Object r) { replies.add(r); }
            public void error(String code, String message, Object details) { replies.add(code); }
            public void notImplemented() { replies.add("notImplemented"); }
        });
    }

    /** Answers the pending permission request as Android does, through the activity's result. */
    private void permissionResult(int granted) {
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{granted}));
    }

    @Test
    public void setupNeedsConsentAndFaceVerifyAsksForThePhonePermissionBeforeItStarts() {
        call("setup", null);
        call("markUserAgreedPrivacyPolicy", null);
        call("setup", null);
        call("startFaceVerify", Map.of());
        assertEquals(List.of("SETUP_FAILED", true, true, "INVALID_ARGUMENT"), replies);
        replies.clear();

        call("startFaceVerify", Map.of("certifyId", "C1"));
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        call("startFaceVerify", Map.of("certifyId", "C1"));
        assertEquals(List.of("PERMISSION_REQUEST_IN_PROGRESS"), replies);
        permissionResult(PackageManager.PERMISSION_GRANTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("C1", ((Map<?, ?>) replies.get(1)).get("certifyId"));

        call("startFaceVerify", Map.of("certifyId", "C2"));
        permissionResult(PackageManager.PERMISSION_DENIED);
        assertEquals("PERMISSION_DENIED", replies.get(2));

        call("startFaceVerify", Map.of("certifyId", "C3"));
        screen.pause().stop().destroy();
        assertEquals("NO_ACTIVITY", replies.get(3));
    }

    @Test
    public void answersThePlatformVersionAndNotImplementedForOtherMethods() {
        call("getPlatformVersion", null);
        call("scanFace", null);
        assertTrue(String.valueOf(replies.get(0)).startsWith("Android "));
        assertEquals("notImplemented", replies.get(1));
    }
}
