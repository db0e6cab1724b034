package com.syvetor.yyw.event.wallpaper;

/** Posted on EventBus when the user turns down the app's wallpaper. */
public class RejectWallpaperEvent {
}
