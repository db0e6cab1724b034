package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's wallpaper shadow names this class of Android 16, which SDK 35 lacks;
 * without it WallpaperManager cannot load under Robolectric. Nothing uses it.
 */
public final class WallpaperDescription {
}
