package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for utilcode's thread helper. */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs on the main thread: at once where it is already there, else posted. */
    public static void L1IiLi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
