package com.blankj.utilcode.util;

import android.os.Build;

/** Stand-in for utilcode's ROM helpers. */
public class lII11lL11iI1 {
    /** The ROM's maker and version. */
    public static String IlLil1Ill1() {
        return Build.MANUFACTURER + " " + Build.DISPLAY;
    }

    /** Whether the ROM is Xiaomi's. */
    public static boolean l11II1() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
