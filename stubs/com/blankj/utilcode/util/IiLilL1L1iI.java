package com.blankj.utilcode.util;

/** Stand-in for utilcode's size helper. */
public class IiLilL1L1iI {
    /** dp to px. */
    public static int LliI111i1ll(float dp) {
        return (int) (dp * Utils.app.getResources().getDisplayMetrics().density + 0.5f);
    }
}
