/*
 * Caches the three bitmaps that the live wallpaper draws, each built once at screen size on first
 * request. One shared instance guards every getter with its own lock, so concurrent callers never
 * build the same bitmap twice. prepareBitmaps builds the background and the overlay ahead of time.
 * The system wallpaper is left until it is first asked for, because reading it can fail.
 */
package com.syvetor.yyw.wallpager;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.step.utils.DimensionUtils;
import com.syvetor.yyw.R;

/** The bitmaps of the live wallpaper: the system's current wallpaper, the background and the overlay band. */
public class WallpaperBitmapCache {
    private static final WallpaperBitmapCache INSTANCE = new WallpaperBitmapCache();
    private Bitmap wallpaperBitmap;
    private Bitmap backgroundBitmap;
    private Bitmap overlayBitmap;

    public static WallpaperBitmapCache get() {
        return INSTANCE;
    }

    /**
     * Builds the background and the overlay in advance so the first frame does not pay for
     * decoding them; the system wallpaper is skipped.
     */
    public synchronized void prepareBitmaps() {
        getBackgroundBitmap();
        getOverlayBitmap();
    }

    /** The system's current wallpaper, or null where it cannot be read. */
    public synchronized Bitmap getWallpaperBitmap() {
        // A null result is not cached, so a later call tries again.
        if (wallpaperBitmap == null) {
            try {
                Drawable drawable = WallpaperManager.getInstance(AppContextHolder.getContext()).getDrawable();
                if (drawable != null) {
                    // Drawn into a bitmap at the full screen size, so a 1080x2400 screen gets a
                    // 1080x2400 ARGB bitmap of about 10 MB whatever the source size.
                    wallpaperBitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.ARGB_8888);
                    drawable.setBounds(0, 0, wallpaperBitmap.getWidth(), wallpaperBitmap.getHeight());
                    drawable.draw(new Canvas(wallpaperBitmap));
                }
            } catch (Exception e) {
                // Any failure leaves the cache empty, and the getter returns null.
                wallpaperBitmap = null;
            }
        }
        return wallpaperBitmap;
    }

    /** The background scaled to the screen. */
    public synchronized Bitmap getBackgroundBitmap() {
        if (backgroundBitmap == null) {
            Context context = AppContextHolder.getContext();
            Bitmap source = BitmapFactory.decodeResource(context.getResources(), R.drawable.reveiew_bg);
            // extractThumbnail scales the image and crops it at the centre to exactly the screen
            // size, so a source with a different aspect ratio loses its edges.
            backgroundBitmap = ThumbnailUtils.extractThumbnail(source, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        }
        return backgroundBitmap;
    }

    /** A see-through band as wide as the screen, drawn along the bottom. */
    public synchronized Bitmap getOverlayBitmap() {
        if (overlayBitmap == null) {
            Context context = AppContextHolder.getContext();
            // The band spans the screen width and is as tall as the 176dp dimension in pixels.
            // FrameRenderer places its top that many pixels above the bottom edge.
            overlayBitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(),
                    DimensionUtils.getDimensionPixelSize(R.dimen.gz_dp_176), Bitmap.Config.ARGB_8888);
            // Fills every pixel with a single colour. Any transparency comes from the colour
            // resource's alpha.
            overlayBitmap.eraseColor(context.getResources().getColor(R.color.review_overlay, null));
        }
        return overlayBitmap;
    }
}
