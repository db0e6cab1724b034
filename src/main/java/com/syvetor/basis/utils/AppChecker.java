/*
 * Tells whether the named package is installed by asking AppUtils.
 */
package com.syvetor.basis.utils;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;

public class AppChecker {
    public static boolean isInstalled(Context context, String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }
}
