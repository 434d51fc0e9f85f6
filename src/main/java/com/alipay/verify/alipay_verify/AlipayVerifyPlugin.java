package com.alipay.verify.alipay_verify;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.mobile.android.verify.sdk.MPVerifyService;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AlipayVerifyPlugin implements
        FlutterPlugin,
        MethodChannel.MethodCallHandler,
        ActivityAware,
        PluginRegistry.RequestPermissionsResultListener {

    private static final String TAG = "AlipayVerify";
    private static final int REQUEST_PERMISSION_READ_PHONE_STATE = 5;
    private static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    private static final String FACE_ALIPAY_SDK = "FACE_ALIPAY_SDK";
    private static final String FACE_SDK = "FACE_SDK";
    private static final String LIVINGNESS_SDK = "LIVINGNESS_SDK";

    @Nullable
    private Activity activity;
    @Nullable
    private Context applicationContext;
    @Nullable
    private ActivityPluginBinding activityBinding;
    @Nullable
    private MethodChannel channel;
    @Nullable
    private IService verifyService;
    @Nullable
    private PendingVerifyRequest pendingVerifyRequest;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        applicationContext = flutterPluginBinding.getApplicationContext();
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "alipay_verify");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "markUserAgreedPrivacyPolicy":
                MPVerifyService.markUserAgreedPrivacyPolicy(applicationContext);
                result.success(true);
                break;
            case "setup":
                try {
                    MPVerifyService.setup(applicationContext);
                    result.success(true);
                } catch (Exception e) {
                    e.getMessage();
                    result.error("SETUP_FAILED", e.getMessage(), null);
                }
                break;
            case "startFaceVerify":
                startFaceVerify(call, result);
                break;
            case "getPlatformVersion":
                result.success("Android " + android.os.Build.VERSION.RELEASE);
                break;
            default:
                result.notImplemented();
        }
    }

    private void startFaceVerify(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (ensureServiceReady(result)) {
            return;
        }

        String certifyId = call.argument("certifyId");
        String bizCode = call.argument("");
        Boolean showLoading = call.argument("showLoading");

        if (certifyId == null || certifyId.trim().isEmpty()) {
            result.error("INVALID_ARGUMENT", "certifyId is required", null);
            return;
        }

        String normalizedBizCode = normalizeBizCode(bizCode);
        boolean shouldShowLoading = showLoading != null ? showLoading : true;

        Map<String, Object> options = new HashMap<>();
        options.put("certifyId", certifyId);
        options.put("", normalizedBizCode);

        if (ensurePhoneStatePermission(options, shouldShowLoading, result)) {
            startService(options, shouldShowLoading, result);
        }
    }

    private boolean ensureServiceReady(@NonNull MethodChannel.Result result) {
        if (activity == null) {
            result.error("NO_ACTIVITY", "Activity is not attached", null);
            return true;
        }

        if (verifyService == null) {
            try {
                verifyService = ServiceFactory.create(activity).build();
            } catch (Exception e) {
                e.getMessage();
                result.error("SERVICE_CREATE_FAILED", "" + e.getMessage(), null);
                return true;
            }
        }
        return false;
    }

    private boolean ensurePhoneStatePermission(
            @NonNull Map<String, Object> options,
            boolean showLoading,
            @NonNull MethodChannel.Result result
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        }

        if (activity.checkSelfPermission(PERMISSION_READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        if (pendingVerifyRequest != null) {
            result.error("PERMISSION_REQUEST_IN_PROGRESS", "READ_PHONE_STATE permission request in progress", null);
            return false;
        }

        pendingVerifyRequest = new PendingVerifyRequest(new HashMap<>(options), showLoading, result);
        activity.requestPermissions(
                new String[]{PERMISSION_READ_PHONE_STATE},
                REQUEST_PERMISSION_READ_PHONE_STATE
        );
        return false;
    }

    private String normalizeBizCode(String bizCode) {
        if (bizCode == null || bizCode.trim().isEmpty()) {
            return FACE_SDK;
        }

        String value = bizCode.trim();
        if ("FACE_APP".equals(value)) {
            return FACE_SDK;
        }
        if (FACE_ALIPAY_SDK.equals(value) || FACE_SDK.equals(value) || LIVINGNESS_SDK.equals(value)) {
            return value;
        }
        return value;
    }

    private void startService(@NonNull Map<String, Object> options, boolean showLoading, @NonNull MethodChannel.Result result) {
        options.toString();

        AtomicBoolean replied = new AtomicBoolean(false);
        ICallback callback = data -> {
            if (!replied.compareAndSet(false, true)) {
                return;
            }

            // Reply to Flutter only once, and always on the main thread.
            Map<String, Object> responseData = data == null ? new HashMap<>() : new HashMap<>(data);
            responseData.toString();
            Runnable success = () -> result.success(responseData);
            if (activity != null) {
                activity.runOnUiThread(success);
            } else {
                new Handler(Looper.getMainLooper()).post(success);
            }
        };

        try {
            verifyService.startService(options, showLoading, callback);
        } catch (Exception e) {
            e.getMessage();
            if (replied.compareAndSet(false, true)) {
                result.error("START_SERVICE_FAILED", e.getMessage(), null);
            }
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
        applicationContext = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
        activityBinding = binding;
        binding.addRequestPermissionsResultListener(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        removeActivityBinding();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
        activityBinding = binding;
        binding.addRequestPermissionsResultListener(this);
    }

    @Override
    public void onDetachedFromActivity() {
        removeActivityBinding();
    }

    @Override
    public boolean onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        if (requestCode != REQUEST_PERMISSION_READ_PHONE_STATE) {
            return false;
        }

        PendingVerifyRequest pendingRequest = pendingVerifyRequest;
        if (pendingRequest == null) {
            return true;
        }
        pendingVerifyRequest = null;

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startService(pendingRequest.options, pendingRequest.showLoading, pendingRequest.result);
        } else {
            pendingRequest.result.error("PERMISSION_DENIED", "READ_PHONE_STATE permission denied", null);
        }
        return true;
    }

    private void removeActivityBinding() {
        if (activityBinding != null) {
            activityBinding.removeRequestPermissionsResultListener(this);
        }
        activityBinding = null;
        activity = null;
        verifyService = null;
        if (pendingVerifyRequest != null) {
            pendingVerifyRequest.result.error("NO_ACTIVITY", "Activity detached before the permission result", null);
        }
        pendingVerifyRequest = null;
    }

    public static final class PendingVerifyRequest {
        private final Map<String, Object> options;
        private final boolean showLoading;
        private final MethodChannel.Result result;

        private PendingVerifyRequest(
                @NonNull Map<String, Object> options,
                boolean showLoading,
                @NonNull MethodChannel.Result result
        ) {
            this.options = options;
            this.showLoading = showLoading;
            this.result = result;
        }
    }
}
