/*
 * Checks and requests the camera runtime permission, logging each check through the trace logger.
 * hasPermission wraps ContextCompat.checkSelfPermission and turns a null context or any thrown
 * error into false. requireVideoPermission uses it to collect the permissions still missing. It
 * then asks for them through an Activity or a platform Fragment, using request code
 * PERMISSION_REQUEST_CODE_VIDEO_AUDIO, which the caller's permission-result callback receives.
 */
package com.mpaas.ocradapter.biz.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.legacy.app.FragmentCompat;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查类
 */
public class PermissionHelper {

    /**
     * 视频权限请求码
     */
    public static final int PERMISSION_REQUEST_CODE_VIDEO_AUDIO = 2;

    /**
     * 需要请求音频信息权限
     */
    public static final int PERMISSION_ACQUIRE_AUDIO = 0x01;

    /**
     * 需要请求摄像头权限信息
     */
    public static final int PERMISSION_ACQUIRE_CAMERA = 0x02;

    private static final String TAG = "PermissionHelper";
    /**
     * Request code 1, distinct from PERMISSION_REQUEST_CODE_VIDEO_AUDIO (2), so result callbacks
     * can tell the two requests apart.
     */
    public static final int PERMISSION_REQUEST_CODE_RECORD_AUDIO = 1;


    /**
     * 检查是否已经 有 权限
     *
     * @param context    环境
     * @param permission 权限
     * @return 是否具有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // A null context is treated as not granted instead of being passed to checkSelfPermission.
        if (context == null) {
            return false;
        }
        try {
            LoggerFactory.getTraceLogger().info(TAG, "> 23, hasPermission permission: " + permission + ", enter");

            int ret = ContextCompat.checkSelfPermission(context, permission);

            LoggerFactory.getTraceLogger().info(TAG, "> 23, hasPermission permission: " + permission + ", ret: " + ret);

            return ret == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
            // Any Throwable raised by the check is logged and reported as not granted.
            LoggerFactory.getTraceLogger().error(TAG, "take it easy, os rejected this operation", t);
            return false;
        }
    }

    /**
     * 是否需要预先申请权限
     *
     * @return 始终为 false，不需要预先申请权限
     */
    private static boolean isNeedPreAcquirePermissions() {
        return false;
    }


    /**
     * 检查视频权限
     *
     * @param context 环境
     * @return TRUE 代表权限已经存在
     */
    public static boolean checkVideoPermission(Context context) {
        // Only CAMERA is checked; audio permission plays no part in this result.
        return hasPermission(context, Manifest.permission.CAMERA);
    }

    /**
     * 请求 视频权限
     *
     * @param context 环境
     * @param obj     发起请求的 Activity 或 Fragment
     */
    public static void requireVideoPermission(Context context, Object obj) {
        String[] videoPermissionStrings = new String[]{
                Manifest.permission.CAMERA
        };
        // Only missing permissions are requested, so when CAMERA is already granted no request is
        // made at all.
        List<String> permissionToRequestList = new ArrayList<String>();
        for (String permission : videoPermissionStrings) {
            boolean hasPermission = hasPermission(context, permission);
            if (!hasPermission) {
                permissionToRequestList.add(permission);
            }
        }

        if (!permissionToRequestList.isEmpty()) {
            String[] permissions = new String[permissionToRequestList.size()];
            permissionToRequestList.toArray(permissions);
            // If obj is neither an Activity nor a platform android.app.Fragment, the request is
            // skipped without notice; an androidx Fragment does not match this test.
            if (obj instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) obj, permissions, PERMISSION_REQUEST_CODE_VIDEO_AUDIO);
            } else if (obj instanceof Fragment) {
                FragmentCompat.requestPermissions((Fragment) obj, permissions, PERMISSION_REQUEST_CODE_VIDEO_AUDIO);
            }
        }
    }

}
