package com.syvetor.basis.utils.thread;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread: posted, at once where it is already there, or after a delay. */
public class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** Runs on the main thread, after a short pause when [delayed]. */
    public static void runDelayedWhen(Runnable runnable, boolean delayed) {
        MAIN.postDelayed(runnable, delayed ? 300 : 0);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
