package com.syvetor.yyw.stats;

import com.syvetor.yyw.splash.SplashReporter;

/** Reports that the wallpaper flow reached its last-ad point. */
public class WallpaperStats {
    public static void report() {
        SplashReporter.report("wallpaper_last_ad");
    }
}
