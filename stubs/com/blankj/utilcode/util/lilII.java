package com.blankj.utilcode.util;

/** Stand-in for utilcode's screen helpers. */
public class lilII {
    /** The screen's width in pixels. */
    public static int Ilil1lLLiiIi() {
        return Utils.app.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's height in pixels. */
    public static int llIIL1IlL() {
        return Utils.app.getResources().getDisplayMetrics().heightPixels;
    }
}
