package com.blankj.utilcode.util;

import android.app.Activity;
import android.view.WindowInsets;

/** Stand-in for utilcode's navigation-bar helpers. */
public class llIIL1IlL {
    /** The navigation bar's height in pixels. */
    public static int LIi1IL() {
        int id = Utils.app.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : Utils.app.getResources().getDimensionPixelSize(id);
    }

    /** Whether the activity shows a navigation bar. */
    public static boolean L1l1LI(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.isVisible(WindowInsets.Type.navigationBars())
                && insets.getInsets(WindowInsets.Type.navigationBars()).bottom > 0;
    }
}
