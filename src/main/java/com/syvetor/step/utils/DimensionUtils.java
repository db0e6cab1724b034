package com.syvetor.step.utils;

import com.syvetor.basis.utils.AppContextHolder;

/** Reads dimensions of the app's resources. */
public class DimensionUtils {
    public static int getDimensionPixelSize(int resId) {
        return AppContextHolder.getContext().getResources().getDimensionPixelSize(resId);
    }
}
