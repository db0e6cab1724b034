package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

/** Stand-in for utilcode's app helpers. */
public class IlLil1Ill1_2 {
    /** This app's package name. */
    public static String L1lilllI() {
        return Utils.app.getPackageName();
    }

    /** Whether the package is installed. */
    public static boolean ll111iLi1(String packageName) {
        try {
            Utils.app.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
