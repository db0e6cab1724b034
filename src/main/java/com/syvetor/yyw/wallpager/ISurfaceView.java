/*
 * A SurfaceView base for the live wallpaper. It draws onto a holder supplied by the wallpaper
 * engine instead of its own surface. Subclasses bind that holder along with a callback that tells
 * the applied wallpaper from the preview. They also switch drawing on and off as visibility
 * changes.
 */
package com.syvetor.yyw.wallpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/** The view that draws the live wallpaper onto a wallpaper engine's surface. */
public abstract class ISurfaceView extends SurfaceView {

    public ISurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The PreviewCallback tells the view whether it runs as the applied wallpaper or as the
     * chooser's preview.
     */
    public abstract void bindHolder(SurfaceHolder customSurfaceHolder, PreviewCallback previewCallBack);

    public abstract void setWallpaperVisible(boolean visible);

    public abstract void refreshWallpaper();

    public abstract void drawPreviewFrame();

    public abstract void startRefresh();

    public abstract void stopRefresh();
}
