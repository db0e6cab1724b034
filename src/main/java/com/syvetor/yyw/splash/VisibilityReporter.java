package com.syvetor.yyw.splash;

/** Reports the live wallpaper's visibility. */
public class VisibilityReporter {
    public static void report(boolean visible) {
        SplashReporter.reportEvent("wallpaper_visible", String.valueOf(visible));
    }
}
