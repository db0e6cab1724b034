/*
 * Gates the body-sensor permission through a static entry point and a transparent activity.
 * requestBodySensorsPermission answers at once when the permission is granted or was denied within
 * the last day. Otherwise it stores the caller's callback in a static field and starts this
 * activity, which shows a statement layout and asks the system. Denials are recorded with a
 * timestamp and a forever flag in an MMKV store, and the stored time suppresses new prompts for 24
 * hours. The static callback is cleared on finish, so a non-null value means a request is in
 * progress.
 */
package com.syvetor.step.permission;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.MmkvManager;
import com.syvetor.basis.utils.thread.ThreadUtil;
import com.syvetor.step.R;
import com.syvetor.vipgift.KeyDecoder;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * 检测身体传感器权限界面
 */
public class BodySensorsCheckPermissionActivity extends BaseFullScreenActivity {
    private static final String MMKV_ID = KeyDecoder.decode(new byte[0], new byte[0]);
    private static final String PERMISSION_DENIED_TIME = KeyDecoder.decode(new byte[0], new byte[0]);
    private static final String PERMISSION_DENIED_FOREVER = KeyDecoder.decode(new byte[0], new byte[0]);
    private static final String[] BODY_SENSORS_PERMISSION = new String[]{};
    private static final String[] BODY_SENSORS_PERMISSION_29 = new String[]{};
    /**
     * Chosen once by requestBodySensorsPermission according to the SDK level and reused
     * afterwards; onCreate reads it, so the activity relies on that method having run first.
     */
    private static String[] permission = null;
    protected static PermissionCallback sPermissionCallback;

    @Override
    public void finish() {
        super.finish();
        sPermissionCallback = null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a pending callback there is nobody to report to, so the activity closes
        // immediately.
        if (sPermissionCallback == null) {
            finish();
            return;
        }
        if (PermissionUtils.isGranted(permission)) {
            sPermissionCallback.onGranted();
            sPermissionCallback = null;
            finish();
        } else if (locationHasDenied()) {
            sPermissionCallback.onDenied();
            sPermissionCallback = null;
            finish();
        } else {
            handleLocation();
        }
    }

    private void handleLocation() {
        setContentView(R.layout.step_body_sensors_permission_location_permission_statement);
        TextView permissionTv = findViewById(R.id.permission_location);
        SpannableString value = new SpannableString(KeyDecoder.decode(new byte[0], new byte[0]));

        StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);
        // Bolds the first five characters; setSpan throws if the decoded text is shorter than five
        // characters.
        value.setSpan(span, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        permissionTv.setText(value);

        ThreadUtil.post(() -> PermissionUtils.permission(permission)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> granted) {
                        sPermissionCallback.onGranted();
                        sPermissionCallback = null;
                        finish();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
                        // Both branches store the denial time, so locationHasDenied blocks new
                        // prompts for a day, and both report onDenied; only the stored forever
                        // flag differs.
                        if (deniedForever.isEmpty()) {
                            saveLocationDenied(false);
                            sPermissionCallback.onDenied();
                            sPermissionCallback = null;
                            finish();
                        } else {
                            saveLocationDenied(true);
                            sPermissionCallback.onDenied();
                            sPermissionCallback = null;
                            finish();
                        }
                    }
                }).request());
    }


    /**
     * Returns true while less than 86,400,000 ms (24 hours) have passed since the stored denial
     * time. With no stored value the default 0 makes the difference the whole current epoch time,
     * so the result is false; a denial recorded 3,600,000 ms ago still returns true.
     */
    protected static boolean locationHasDenied() {
        MMKV mmkv = MmkvManager.getInstance().mmkvWithId(MMKV_ID);
        long time = mmkv.decodeLong(PERMISSION_DENIED_TIME, 0L);
        long current = System.currentTimeMillis();
        return current - time < 1000 * 60 * 60 * 24;
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    protected static void saveLocationDenied(boolean deniedForever) {
        MMKV mmkv = MmkvManager.getInstance().mmkvWithId(MMKV_ID);
        mmkv.encode(PERMISSION_DENIED_TIME, System.currentTimeMillis());
        mmkv.encode(PERMISSION_DENIED_FOREVER, deniedForever);
    }

    /**
     * If a request is already in progress, the new callback replaces the stored one and nothing is
     * launched, so only the latest caller hears the result of the running request.
     */
    public static void requestBodySensorsPermission(PermissionCallback permissionCallback) {
        if (sPermissionCallback != null) {
            sPermissionCallback = permissionCallback;
            return;
        }
        if (permission == null) {
            // Build.VERSION_CODES.Q is API level 29, matching the array with the _29 suffix that
            // is used from that level on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permission = BODY_SENSORS_PERMISSION_29;
            } else {
                permission = BODY_SENSORS_PERMISSION;
            }
        }
        if (PermissionUtils.isGranted(permission)) {
            permissionCallback.onGranted();
        } else if (locationHasDenied()) {
            permissionCallback.onDenied();
        } else {
            sPermissionCallback = permissionCallback;
            Intent intent = new Intent(AppContextHolder.getContext(), BodySensorsCheckPermissionActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);
        }
    }

}
