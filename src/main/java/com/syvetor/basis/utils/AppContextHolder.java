package com.syvetor.basis.utils;

import android.content.Context;

/** Holds the application context, set by the application at start. */
public class AppContextHolder {
    private static Context context;

    public static void init(Context context) {
        AppContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
