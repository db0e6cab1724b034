/*
 * Checks on a new background thread whether the wallpaper manager returns a drawable, then posts
 * the outcome to the main thread. There it calls onReady or onError on whichever listener is set
 * at that moment. The listener field is volatile because the worker thread and the main thread
 * share it.
 */
package com.syvetor.basis.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Reads the system's current wallpaper in the background and tells its listener when it is ready. */
public class StateWatcher {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Listener listener;

    public StateWatcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(() -> {
            boolean ready;
            try {
                ready = WallpaperManager.getInstance(context).getDrawable() != null;
            } catch (Exception e) {
                ready = false;
            }
            // Copied into an effectively final local so that the posted lambda can capture it.
            boolean result = ready;
            main.post(() -> {
                // The listener is read once, so a stop between the null check and the call cannot
                // clear it mid-way. After stop, nothing is reported.
                Listener current = listener;
                if (current != null) {
                    if (result) {
                        current.onReady();
                    } else {
                        current.onError();
                    }
                }
            });
        }).start();
    }

    public void stop() {
        listener = null;
    }

    public interface Listener {
        void onReady();

        void onError();
    }
}
