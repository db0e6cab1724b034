package com.syvetor.basis.utils;

import android.content.pm.PackageManager;
import android.provider.Settings;

/** Facts of this device. */
public class DeviceUtils {
    private static final DeviceUtils INSTANCE = new DeviceUtils();

    public static DeviceUtils getInstance() {
        return INSTANCE;
    }

    /** A device without telephony has no IMEI to ask for. */
    public boolean isImeiExempt() {
        return !AppContextHolder.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public String getDeviceId() {
        return Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
