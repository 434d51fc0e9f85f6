/*
 * Shows the app's modal dialogs and handles the location permission check for an Activity. Each
 * dialog builder follows the same steps. It returns null for a missing or finishing Activity, and
 * it re-posts itself to the main thread when called from another thread, returning null in that
 * case. It then inflates a layout into a CustomDialogStyle dialog and wires buttons that dismiss
 * before notifying a ConfirmDialogCallback. Finally it sizes the window as a fraction of the
 * screen width. The toast dialog first reformats its text through normalizeToastMessage. The
 * permission flow has two halves: checkAndRequestLocationPermission starts the request, and the
 * Activity's result callback must pass the outcome to handlePermissionResult with the same request
 * code.
 */
package com.ixrovio.amap.nav.navi.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixrovio.amap.nav.R;

import java.util.ArrayList;
import java.util.List;

/**
 * UI 工具类，用于显示各种对话框和 Toast
 */
public class UIUtils {

    /**
     * Turns a single-line waypoint summary into a numbered list, one point per line. Any other
     * text comes back trimmed, and null becomes an empty string. Example: the prefix followed by
     * "A → B →  C" splits into A, B and C, and the result is the prefix, a newline, then "1：A",
     * "2：B" and "3：C" on separate lines.
     */
    private static String normalizeToastMessage(String message) {
        if (message == null) {
            return "";
        }
        // 处理最新途径点拼成单行的情况，改成换行列表显示
        String trimmed = message.trim();
        // The rewrite needs a string with no newline, so text that is already multi-line is left
        // alone, including this method's own output passed in again.
        if (trimmed.startsWith("最新途径点：") && !trimmed.contains("\n")) {
            String content = trimmed.substring("最新途径点：".length()).trim();
            if (!TextUtils.isEmpty(content) && content.contains("→")) {
                // The regex also swallows the whitespace around each arrow. Empty segments from
                // leading, trailing or doubled arrows are dropped in the loop below.
                String[] parts = content.split("\\s*→\\s*");
                List<String> points = new ArrayList<>();
                for (String part : parts) {
                    if (!TextUtils.isEmpty(part) && !TextUtils.isEmpty(part.trim())) {
                        points.add(part.trim());
                    }
                }
                // If every segment was blank, as with content made only of arrows, control falls
                // through and the trimmed original is returned.
                if (!points.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("最新途径点：\n");
                    for (int i = 0; i < points.size(); i++) {
                        sb.append(i + 1).append("：").append(points.get(i));
                        // A separator goes only between entries, so the result never ends in a
                        // newline.
                        if (i < points.size() - 1) {
                            sb.append("\n");
                        }
                    }
                    return sb.toString();
                }
            }
        }
        return trimmed;
    }

    /**
     * 检查是否有定位权限，如果没有则请求权限
     * 
     * @param activity 当前 Activity
     * @param requestCode 权限请求码
     * @param callback 权限请求回调
     * @return 如果已有权限返回 true，否则返回 false（会自动请求权限）
     */
    public static boolean checkAndRequestLocationPermission(Activity activity, int requestCode, PermissionCallback callback) {
        // A null Activity returns false without requesting anything and without calling either
        // callback method.
        if (activity == null) {
            return false;
        }

        // Only fine location is checked and requested, so a coarse-only grant counts as not
        // granted. When the permission is already held, onPermissionGranted runs synchronously
        // before true is returned.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) 
                == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
            return true;
        } else {
            // The request is asynchronous and the callback is not called on this path. The answer
            // arrives in the Activity's permission result callback, which must forward it to
            // handlePermissionResult with this same requestCode.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    requestCode);
            return false;
        }
    }

    /**
     * 处理权限请求结果
     * 
     * @param requestCode 请求码
     * @param permissions 权限数组
     * @param grantResults 授权结果数组
     * @param expectedRequestCode 期望的请求码
     * @param callback 权限请求回调
     */
    public static void handlePermissionResult(int requestCode, String[] permissions, 
                                             int[] grantResults, int expectedRequestCode, 
                                             PermissionCallback callback) {
        // Results for any other request code are ignored entirely, so one Activity can route
        // several different requests through here.
        if (requestCode == expectedRequestCode) {
            // Only the first result is read, matching the single-permission request above. An
            // empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (callback != null) {
                    callback.onPermissionGranted();
                }
            } else {
                if (callback != null) {
                    callback.onPermissionDenied();
                }
            }
        }
    }

    /**
     * 权限请求回调接口
     */
    public interface PermissionCallback {
        /**
         * Called either at once from checkAndRequestLocationPermission or later from
         * handlePermissionResult.
         */
        void onPermissionGranted();
        /**
         * Called only from handlePermissionResult, for a denial or an empty result array.
         */
        void onPermissionDenied();
    }

    /**
     * 设置状态栏为透明
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (activity == null) return;
        
        Window window = activity.getWindow();
        
        // 清除状态栏透明标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        
        // 添加 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 标志
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        
        // 设置状态栏背景为透明
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        
        // 设置状态栏图标颜色为深色
        View decorView = window.getDecorView();
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw behind the now transparent status
        // bar, and LIGHT_STATUS_BAR gives its icons a dark tint. setSystemUiVisibility replaces
        // any flags set earlier on the decor view rather than adding to them.
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * 显示确认对话框（关闭订单弹窗）
     *
     * @param activity  当前 Activity
     * @param title     标题
     * @param message   提示信息
     * @param cancelBtn   取消按钮文字（为null时使用默认文字）
     * @param confirmBtn  确定按钮文字（为null时使用默认文字）
     * @param callback    回调（点击确定或取消时）
     * @return Dialog 对象
     */
    public static Dialog showConfirmDialog(Activity activity, String title, String message,
                                            String cancelBtn, String confirmBtn,
                                            ConfirmDialogCallback callback) {
        // Null is returned here and also after a re-post from a background thread, so callers
        // cannot count on getting a Dialog back.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        // Off the main thread, the whole call runs again on the UI thread and this call returns
        // null at once. The Dialog built there is never handed back to this caller.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(() ->
                    showConfirmDialog(activity, title, message, cancelBtn, confirmBtn, callback));
            return null;
        }

        Dialog dialog = new Dialog(activity, R.style.CustomDialogStyle);

        android.view.LayoutInflater inflater = activity.getLayoutInflater();
        // The layout is inflated with no parent, so the root element's layout parameters are not
        // applied; the size is set on the window below instead.
        View dialogView = inflater.inflate(R.layout.dialog_close_order, null);

        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        // A null title or message keeps the layout's own text, and views missing from the layout
        // are skipped.
        if (tvTitle != null && title != null) {
            tvTitle.setText(title);
        }

        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        if (tvMessage != null && message != null) {
            tvMessage.setText(message);
        }

        TextView btnCancel = dialogView.findViewById(R.id.btnCancel);
        TextView btnConfirm = dialogView.findViewById(R.id.btnConfirm);
        if (btnCancel != null) {
            if (cancelBtn != null) {
                btnCancel.setText(cancelBtn);
            }
            // Each button dismisses the dialog first and then calls the callback. Closing by back
            // press or by an outside touch calls neither onCancel nor onConfirm, because no cancel
            // listener is set.
            btnCancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (callback != null) callback.onCancel();
            });
        }
        if (btnConfirm != null) {
            if (confirmBtn != null) {
                btnConfirm.setText(confirmBtn);
            }
            btnConfirm.setOnClickListener(v -> {
                dialog.dismiss();
                if (callback != null) callback.onConfirm();
            });
        }

        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        android.view.Window window = dialog.getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 85% of the display width in pixels; for example, a 1080 px display
            // gives (int) 918.0 = 918 px. The height follows the content.
            lp.width = (int) (dm.widthPixels * 0.85);
            lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = android.view.Gravity.CENTER;
            window.setAttributes(lp);
            // The transparent window background leaves only the inflated layout's own background
            // visible.
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        dialog.show();
        return dialog;
    }

    /**
     * 显示确认对话框（仅提示信息，标题与按钮文字使用布局默认值）
     */
    public static Dialog showConfirmDialog(Activity activity,
                                            String message,
                                            ConfirmDialogCallback callback) {
        // Passing null for the title and both button texts keeps the layout's default texts,
        // because of the null checks in the full overload.
        return showConfirmDialog(activity, null, message, null, null, callback);
    }

    /**
     * 显示 Toast 弹框（带背景对话框样式）
     *
     * @param activity 当前 Activity
     * @param message  提示信息
     * @return Dialog 对象
     */
    public static Dialog showToast(Activity activity, String message, boolean isImportantNotice, boolean isBroadcast) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        // A main-looper Handler re-posts the call, with the same effect as runOnUiThread, and the
        // background caller gets null.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showToast(activity, message, isImportantNotice, isBroadcast));
            return null;
        }

        Dialog dialog = new Dialog(activity, R.style.CustomDialogStyle);

        android.view.LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_toast, null);

        // The normalized text decides both the message alignment and the dialog width below.
        String displayMsg = normalizeToastMessage(message);

        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            // The title is always made visible and given fixed text, whatever the layout holds.
            tvTitle.setText("温馨提示");
        }

        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        if (tvMessage != null) {
            tvMessage.setText(displayMsg);
            // 仅当有实际换行时考虑左对齐，其他情况保持居中显示
            if (displayMsg != null && displayMsg.contains("\n")) {
                tvMessage.setGravity(android.view.Gravity.START);
            } else {
                tvMessage.setGravity(android.view.Gravity.CENTER);
            }
        }

        // 只显示确定按钮
        TextView btnConfirm = dialogView.findViewById(R.id.btnConfirm);
        // The confirm button only dismisses, and no callback exists to tell the caller when this
        // dialog closes.
        if (btnConfirm != null) {
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setOnClickListener(v -> dialog.dismiss());
        }

        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        // Back press still closes the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);

        android.view.Window window = dialog.getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example on a 1080 px display: a multi-line message such as a waypoint list gets
            // (int) 885.6 = 885 px, and a single line gets 702 px.
            if (displayMsg != null && displayMsg.contains("\n")) {
                lp.width = (int) (dm.widthPixels * 0.82); // 多行提示适当更宽
            } else {
                lp.width = (int) (dm.widthPixels * 0.65); // 单行短提示更窄
            }
            lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = android.view.Gravity.CENTER;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        dialog.show();
        return dialog;
    }

    /**
     * 显示 Toast 弹框（直接转交 showToast）
     */
    public static Dialog showToastInternal(Activity activity, String message, boolean isImportantNotice, boolean isBroadcast) {
        // Delegates straight to showToast, with the same thread handling and the same null
        // returns.
        return showToast(activity, message, isImportantNotice, isBroadcast);
    }

    /**
     * 显示警示确认对话框（dialog_police_confirm 布局）
     *
     * @param activity  当前 Activity
     * @param callback  回调（点击确定或取消时）
     * @return Dialog 对象
     */
    public static Dialog showPoliceConfirmDialog(Activity activity, ConfirmDialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        // Re-posts to the UI thread in the same way as showConfirmDialog and returns null to the
        // background caller.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(() -> showPoliceConfirmDialog(activity, callback));
            return null;
        }

        Dialog dialog = new Dialog(activity, R.style.CustomDialogStyle);

        android.view.LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_police_confirm, null);

        // Button texts come from the layout; only the click handlers are set here.
        TextView btnCancel = dialogView.findViewById(R.id.btnCancel);
        android.widget.TextView btnConfirm = dialogView.findViewById(R.id.btnConfirm);

        if (btnCancel != null) {
            // Dismisses before notifying. As with the other confirm dialog, a back press or an
            // outside touch closes it without any callback.
            btnCancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (callback != null) callback.onCancel();
            });
        }

        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(v -> {
                dialog.dismiss();
                if (callback != null) callback.onConfirm();
            });
        }

        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        android.view.Window window = dialog.getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Uses the same 85% width rule as showConfirmDialog.
            lp.width = (int) (dm.widthPixels * 0.85);
            lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = android.view.Gravity.CENTER;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));

            // 允许子 View 超出父容器边界绘制
            View decorView = window.getDecorView();
            // The instanceof check is needed because getDecorView is typed as View.
            if (decorView instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) decorView).setClipChildren(false);
                ((android.view.ViewGroup) decorView).setClipToPadding(false);
            }
        }

        dialog.show();
        return dialog;
    }

    /**
     * 确认对话框回调接口
     */
    public interface ConfirmDialogCallback {
        /**
         * Called after the confirm button has dismissed the dialog.
         */
        void onConfirm();
        /**
         * Called only from the cancel button, never when the dialog is closed by back press or an
         * outside touch.
         */
        void onCancel();
    }
}
