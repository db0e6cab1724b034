/*
 * Runs the location permission flow in a full-screen activity driven by a static callback.
 * checkPermission posts a task that stores the callback and launches the activity with a force
 * flag. onCreate then reports a grant at once. When not forced and a denial is under a day old, it
 * reports denial without UI. When forced after a recent denial, it shows a settings or rationale
 * dialog, and otherwise it shows a statement and asks the system. Denial time and a forever flag
 * persist through SpHelper, and finish always sets RESULT_OK and clears the callback.
 */
package com.syvetor.step.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.SpHelper;
import com.syvetor.step.R;
import com.syvetor.step.location.dialog.WeatherAgainPermissionDialog;
import com.syvetor.step.location.dialog.WeatherRequestPermissionDialog;
import com.syvetor.vipgift.KeyDecoder;

import java.util.List;

/**
 * 定位权限
 */
public class LocationPermissionActivity extends BaseFullScreenActivity {

    private static final String PERMISSION_DENIED_TIME = KeyDecoder.decode(new byte[0], new byte[0]);
    private static final String PERMISSION_DENIED_FOREVER = KeyDecoder.decode(new byte[0], new byte[0]);
    private static final String[] permission = new String[]{
    };
    public static LocationPermissionCallback permissionCallback;

    private WeatherAgainPermissionDialog weatherAgainPermissionDialog;

    private WeatherRequestPermissionDialog weatherRequestPermissionDialog;

    /**
     * Set just before opening the app details settings so that onResume, on return, reports the
     * actual grant state instead of waiting for a dialog.
     */
    private boolean isLaunchSettingPage;

    @Override
    public void finish() {
        setResult(Activity.RESULT_OK, null);
        permissionCallback = null;
        super.finish();
        // Passing 0 for both animations makes the activity close without a transition.
        overridePendingTransition(0, 0);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissionCallback == null) {
            finish();
            return;
        }
        if (PermissionUtils.isGranted(permission)) {
            permissionCallback.onGranted();
            finish();
        } else {
            // The boolean extra is the force flag written by checkPermission under the same
            // decoded key. Not forced with a denial under 24 hours old: deny silently. Forced with
            // such a denial: a forever denial offers the settings page, otherwise the rationale
            // dialog asks again. No recent denial: request directly.
            if (!getIntent().getBooleanExtra(KeyDecoder.decode(new byte[0],
                    new byte[0]), false) && hasDenied()) {
                permissionCallback.onDenied();
                finish();
            } else if (hasDenied()) {
                if (isDeniedForever()) {
                    weatherAgainPermissionDialog = new WeatherAgainPermissionDialog(LocationPermissionActivity.this, false, new WeatherAgainPermissionDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            LocationPermissionActivity.this.isLaunchSettingPage = true;
                            PermissionUtils.launchAppDetailsSettings();
                        }

                        @Override
                        public void onCancel() {
                            permissionCallback.onDenied();
                            finish();
                        }
                    });
                    weatherAgainPermissionDialog.show();
                } else {
                    weatherRequestPermissionDialog = new WeatherRequestPermissionDialog(this, new WeatherRequestPermissionDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            requestPermission();
                        }


                        @Override
                        public void onCancel() {
                            permissionCallback.onDenied();
                            finish();
                        }
                    });
                    weatherRequestPermissionDialog.show();
                }

            } else {
                requestPermission();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the activity is first shown, but the flag is false then, so only
        // a return from the settings page reaches the checks below.
        if (isLaunchSettingPage) {
            // 从设置页返回后按实际授权结果回调
            if (PermissionUtils.isGranted(permission)) {
                permissionCallback.onGranted();
                finish();
            } else {
                permissionCallback.onDenied();
                finish();
            }
        }
    }

    /**
     * 检查权限
     */
    public static void checkPermission(boolean forceRequestPermission, LocationPermissionCallback permissionCallback) {

        // new Handler() binds to the calling thread's Looper, so the caller must be on a thread
        // that has one; the callback is assigned inside the posted task, just before the launch.
        new Handler().post(() -> {
            LocationPermissionActivity.permissionCallback = permissionCallback;
            Context context = AppContextHolder.getContext();
            Intent intent = new Intent(context, LocationPermissionActivity.class);
            intent.putExtra(KeyDecoder.decode(new byte[0], new byte[0]), forceRequestPermission);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    private static boolean hasDenied() {
        long time = SpHelper.getInstance(AppContextHolder.getContext())
                .getLong(PERMISSION_DENIED_TIME, 0L);
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, which fits in an int; a missing time defaults to
        // 0, so hasDenied is false until a denial is saved.
        return System.currentTimeMillis() - time < 1000 * 60 * 60 * 24;
    }


    /**
     * Reads the flag written by saveDenied; onCreate only consults it when hasDenied is true.
     */
    private static boolean isDeniedForever() {
        return SpHelper.getInstance(AppContextHolder.getContext()).getBoolean(PERMISSION_DENIED_FOREVER, false);
    }

    /**
     * Shows the statement layout first, then issues the system request from a task posted to this
     * thread, so the request starts only after this method returns.
     */
    private void requestPermission() {
        setContentView(R.layout.step_permission_statement_location);
        TextView permissionTv = findViewById(R.id.permission_location);
        SpannableString value = new SpannableString(KeyDecoder.decode(new byte[0], new byte[0]));

        StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);
        // Bolds the first five characters of the decoded text, which must be at least that long or
        // setSpan throws.
        value.setSpan(span, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        permissionTv.setText(value);

        new Handler().post(() -> PermissionUtils.permission(permission)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> granted) {
                        permissionCallback.onGranted();
                        finish();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
                        // A plain denial is saved and reported. A forever denial is saved with the
                        // flag set, and because the system will no longer prompt, the settings
                        // dialog is offered; its confirm path reports later through onResume.
                        if (deniedForever.isEmpty()) {
                            saveDenied(false);
                            permissionCallback.onDenied();
                            finish();
                        } else {
                            saveDenied(true);
                            weatherAgainPermissionDialog = new WeatherAgainPermissionDialog(LocationPermissionActivity.this, false, new WeatherAgainPermissionDialog.Callback() {
                                @Override
                                public void onConfirm() {
                                    LocationPermissionActivity.this.isLaunchSettingPage = true;
                                    PermissionUtils.launchAppDetailsSettings();
                                }

                                @Override
                                public void onCancel() {
                                    permissionCallback.onDenied();
                                    finish();
                                }
                            });
                            weatherAgainPermissionDialog.show();
                        }
                    }
                }).request());
    }

    /**
     * Records the denial time and the forever flag together and calls save() after both puts, so
     * hasDenied and isDeniedForever read values from the same denial.
     */
    private static void saveDenied(boolean denied) {
        SpHelper ii = SpHelper.getInstance(AppContextHolder.getContext());
        ii.putLong(PERMISSION_DENIED_TIME, System.currentTimeMillis());
        ii.putBoolean(PERMISSION_DENIED_FOREVER, denied);
        ii.save();
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    public interface LocationPermissionCallback {
        void onGranted();

        void onDenied();
    }
}
