package com.blankj.utilcode.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for utilcode's permission helper: the permissions' state from the system;
 * request() shows no system prompt and reports the permissions' current state to the callback.
 */
public class PermissionUtils {
    private final String[] permissions;
    private FullCallback callback;

    private PermissionUtils(String[] permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    public static boolean isGranted(String... permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (Utils.app.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public static void launchAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + Utils.app.getPackageName()));
        Utils.app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : Arrays.asList(permissions)) {
            (isGranted(permission) ? granted : denied).add(permission);
        }
        if (callback == null) {
            return;
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            callback.onDenied(new ArrayList<>(), denied);
        }
    }

    public interface FullCallback {
        void onGranted(@NonNull List<String> granted);

        void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied);
    }
}
