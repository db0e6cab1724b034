package com.syvetor.basis.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/** Makes a screen that only passes work on invisible. */
public class WindowUtils {
    public static void apply(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().setDimAmount(0f);
        activity.overridePendingTransition(0, 0);
    }
}
