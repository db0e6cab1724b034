package com.syvetor.yyw.splash;

/** Whether the app's live wallpaper has been seen applied. */
public class WallpaperState {
    public static boolean applied;

    public static void setApplied(boolean value) {
        applied = value;
    }
}
