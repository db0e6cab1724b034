/*
 * Runs a permission check from anywhere in the app and reports the outcome through a static
 * callback. checkPermission stores the callback and launches this activity in a new task. onCreate
 * then calls onCheckStart. If a denial was saved in the last day it calls onDenied; if the
 * permissions are already held it calls onGranted; otherwise it shows an explanation layout and
 * asks the user. Every outcome reports statistics, calls the callback and finishes, and finish
 * clears the callback, so a second checkPermission before that replaces the pending one.
 */
package com.syvetor.step.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.statistics.StatisticsReporter;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DeviceUtils;
import com.syvetor.basis.utils.SpHelper;
import com.syvetor.step.R;
import com.syvetor.step.utils.StepPermissionState;
import com.syvetor.vipgift.KeyDecoder;

import java.util.List;

public class MustCheckPermissionActivity extends BaseFullScreenActivity {

    public interface PermissionCallback {

        void onCheckStart();

        void onGranted();

        void onDenied();
    }

    /**
     * Shared between the static launcher and the activity instance; set by checkPermission and
     * cleared in finish, so each use is null-checked.
     */
    public static PermissionCallback permissionCallback;

    private String[] permission;
    /**
     * new Handler() binds to the calling thread's Looper, so this needs a thread that has one.
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context, not from an activity.
     */
    public static void checkPermission(PermissionCallback callback) {
        new Handler().post(() -> {
            permissionCallback = callback;
            Context context = AppContextHolder.getContext();
            Intent intent = new Intent(context, MustCheckPermissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }
    /* 一天内拒绝过权限则不再申请 */
    private static boolean hasDenied() {
        // Reads the timestamp written by saveDenied, defaulting to 0 so a never-denied install
        // gives a huge difference and returns false. Example: a denial 3 hours ago gives
        // 10,800,000 ms, below DAY_IN_MILLIS (86,400,000), so this returns true.
        long lastDenied = SpHelper.getInstance(AppContextHolder.getContext()).getLong(KeyDecoder.decode(new byte[]{},
                new byte[]{}), 0L);
        return System.currentTimeMillis() - lastDenied < DateUtils.DAY_IN_MILLIS;
    }
    /* Android 10 及以上或设备无需时不申请 IMEI 权限 */
    private static boolean isNotNeedImeiPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || DeviceUtils.getInstance().isImeiExempt();
    }

    private static void saveDenied() {
        SpHelper spHelper = SpHelper.getInstance(AppContextHolder.getContext());
        // Must use the same decoded key as hasDenied, so the one-day suppression window starts at
        // this moment.
        spHelper.putLong(KeyDecoder.decode(new byte[]{},
                new byte[]{}), System.currentTimeMillis());
        spHelper.apply();
    }

    @Override
    public void finish() {
        setResult(Activity.RESULT_OK, null);
        // Clearing here stops a callback from firing after the activity is gone and releases the
        // caller's object held in the static field.
        permissionCallback = null;
        super.finish();
        overridePendingTransition(0, 0);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before every early exit, so a registered caller always gets onCheckStart before
        // onGranted or onDenied.
        if (permissionCallback != null) {
            permissionCallback.onCheckStart();
        }

        // Within a day of the last denial, no prompt is shown and the caller gets onDenied at
        // once.
        if (hasDenied()) {
            if (permissionCallback != null) {
                permissionCallback.onDenied();
            }
            finish();
            return;
        }

        if (isNotNeedImeiPermission()) {
            permission = new String[]{};
        } else {
            permission = new String[]{};
        }

        // Already granted: statistics and onGranted happen before any layout is inflated, so the
        // user sees nothing.
        if (PermissionUtils.isGranted(permission)) {
            // The IMEI statistic is reported only where the phone-state permission is part of the
            // request.
            if (!isNotNeedImeiPermission()) {
                StatisticsReporter.reportImeiPermission(true);
            }
            StatisticsReporter.reportPermission(true);
            if (permissionCallback != null) {
                permissionCallback.onGranted();
            }
            finish();
            return;
        }

        setContentView(R.layout.step_permission_statement);

        TextView storage = findViewById(R.id.permission_storage);
        SpannableString s_storage = new SpannableString(KeyDecoder.decode(new byte[]{},
                new byte[]{}));
        // Bolds the first 5 characters, so the decoded text must be at least that long or setSpan
        // throws.
        s_storage.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        storage.setText(s_storage);

        TextView phonestate = findViewById(R.id.permission_phonestate);
        SpannableString s_phonestate = new SpannableString(KeyDecoder.decode(new byte[]{},
                new byte[]{}));
        s_phonestate.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        phonestate.setText(s_phonestate);

        // Hides the phone-state explanation when that permission is not requested.
        if (isNotNeedImeiPermission()) {
            phonestate.setVisibility(View.GONE);
        }

        // Posting defers the request until onCreate has returned and the explanation layout is in
        // place.
        new Handler().post(() -> {
            PermissionUtils.permission(permission)
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> granted) {
                            if (!isNotNeedImeiPermission()) {
                                StatisticsReporter.reportImeiPermission(true);
                            }
                            StatisticsReporter.reportPermission(true);
                            if (permissionCallback != null) {
                                permissionCallback.onGranted();
                            }

                            finish();
                        }

                        @Override
                        public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
                            // Saved for both permanent and temporary denials, so any
                            // checkPermission within the next day skips the prompt.
                            saveDenied();
                            if (!isNotNeedImeiPermission()) {
                                StatisticsReporter.reportImeiPermission(false);
                            }
                            StatisticsReporter.reportPermission(false);
                            if (permissionCallback != null) {
                                permissionCallback.onDenied();
                            }

                            finish();
                        }
                    })
                    .request();
            // Set as soon as the request is issued, before the user answers.
            StepPermissionState.INSTANCE.setPermissionRequested(true);
        });
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }
}
