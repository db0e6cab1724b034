package com.syvetor.basis.utils;

import android.os.Build;

public class SplashPreferences {
    /** From Android 12 on the system pads custom notification content itself. */
    public static boolean shouldHidePadding() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
