package com.syvetor.yyw.wallpager;

/** Tells the surface view whether its engine runs the applied wallpaper (not the chooser's preview). */
public interface PreviewCallback {
    boolean isWallpaperApplied();
}
