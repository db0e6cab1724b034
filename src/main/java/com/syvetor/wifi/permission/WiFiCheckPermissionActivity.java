/*
 * Gets location permission for code that has no activity of its own. requestLocationPermission
 * answers at once when the permission is already granted or was denied in the last 24 hours.
 * Otherwise it stores the callback in the shared static field and starts this activity in a new
 * task. onCreate checks the same two conditions again, then shows an explanation layout and asks
 * for the runtime permission through PermissionUtils. Each outcome reports to the stored callback
 * and clears it, and finish() clears it as well so the next request can launch again.
 */
package com.syvetor.wifi.permission;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.thread.ThreadUtil;
import com.syvetor.step.R;
import com.syvetor.vipgift.KeyDecoder;

import java.util.List;

public class WiFiCheckPermissionActivity extends CheckPermissionBaseActivity {

    /**
     * 跳到WiFiCheckPermissionActivity获取权限
     * */
    public static void requestLocationPermission(PermissionCallback permissionCallback) {
        // While a request is already pending, the new callback replaces the old one and no second
        // activity is launched, so only the latest caller hears the result.
        if (sPermissionCallback != null) {
            sPermissionCallback = permissionCallback;
            return;
        }
        // When the answer is already known, the caller is called back right away and the static
        // field stays untouched.
        if (PermissionUtils.isGranted(LOCATION_PERMISSION)) {
            permissionCallback.onGranted();
        } else if (locationHasDenied()) {
            permissionCallback.onDenied();
        } else {
            sPermissionCallback = permissionCallback;
            Intent intent = new Intent(AppContextHolder.getContext(), WiFiCheckPermissionActivity.class);
            intent.putExtra(KeyDecoder.decode(new byte[]{}, new byte[]{}), PermissionType.LOCATION);
            // Needed because the activity is started from the application context rather than from
            // an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing after super.finish() lets allowAndFinish and rejectAndFinish notify first. Any
        // exit, including back, still drops the callback, so the next requestLocationPermission
        // launches again.
        sPermissionCallback = null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no pending callback there is no one to answer, for example when the static field
        // was reset with the process, so the activity closes at once.
        if (sPermissionCallback == null) {
            finish();
            return;
        }
        // Checks again because the permission or the denial window can change between launch and
        // creation.
        if (mRequestPermissionType == PermissionType.LOCATION) {
            if (PermissionUtils.isGranted(LOCATION_PERMISSION)) {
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
        } else {
            // Any other request type is reported as denied.
            sPermissionCallback.onDenied();
            sPermissionCallback = null;
        }
    }

    /**
     * Shows the explanation screen first, then queues the permission request through
     * ThreadUtil.post instead of running it inline.
     */
    private void handleLocation() {
        setContentView(R.layout.hh_step_wifi_location_permission_statement);
        TextView tvPermissionType = findViewById(R.id.permission_location);
        SpannableString permissionTextSpannable = new SpannableString(KeyDecoder.decode(new byte[]{}, new byte[]{}));
        StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
        // Bolds the first five characters, so the text needs at least five characters or setSpan
        // throws.
        permissionTextSpannable.setSpan(boldStyleSpan, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvPermissionType.setText(permissionTextSpannable);
        ThreadUtil.post(() -> {
            PermissionUtils.permission(LOCATION_PERMISSION)
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> granted) {
                            sPermissionCallback.onGranted();
                            sPermissionCallback = null;
                            finish();
                        }

                        @Override
                        public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
                            // An empty deniedForever list means the user declined but can be asked
                            // again; otherwise "don't ask again" was chosen. Both branches record
                            // the time, which starts the 24-hour suppression, and report denial.
                            if (deniedForever.isEmpty()) {
                                // 被拒绝
                                saveLocationDenied(false);
                                sPermissionCallback.onDenied();
                                sPermissionCallback = null;
                                finish();
                            } else {
                                // 且勾选了不再询问
                                saveLocationDenied(true);
                                sPermissionCallback.onDenied();
                                sPermissionCallback = null;
                                finish();
                            }
                        }
                    }).request();
        });
    }


}
