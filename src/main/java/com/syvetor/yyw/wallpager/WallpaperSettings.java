/*
 * Reads the live wallpaper's switches from the JSON that ConfigManager loads, on every call.
 */
package com.syvetor.yyw.wallpager;

import com.syvetor.yyw.config.ConfigManager;

import org.json.JSONObject;

/** The live wallpaper's settings, from the app's settings. */
public class WallpaperSettings {
    private static final WallpaperSettings INSTANCE = new WallpaperSettings();

    public static WallpaperSettings getInstance() {
        return INSTANCE;
    }

    public boolean isReportDisabled() {
        JSONObject config = ConfigManager.getInstance().load();
        // A null config or a missing key reads as false, so reporting stays on by default.
        return config != null && config.optBoolean("wallpaper_report_disabled");
    }
}
