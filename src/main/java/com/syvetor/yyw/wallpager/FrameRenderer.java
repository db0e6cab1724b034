package com.syvetor.yyw.wallpager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceView;

/** Draws the layer over the system's wallpaper: the overlay band along the bottom. Nothing in it moves. */
public class FrameRenderer {
    private static final FrameRenderer INSTANCE = new FrameRenderer();
    private int height;
    private boolean visible;

    public static FrameRenderer getInstance() {
        return INSTANCE;
    }

    public void setup(SurfaceView view, int width, int height) {
        this.height = height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isAnimating() {
        return false;
    }

    public void draw(Canvas canvas) {
        drawPreview(canvas);
    }

    public void drawPreview(Canvas canvas) {
        Bitmap overlay = WallpaperBitmapCache.get().getOverlayBitmap();
        if (canvas != null && overlay != null) {
            canvas.drawBitmap(overlay, 0, height - overlay.getHeight(), null);
        }
    }

    /** The layer takes no touches. */
    public void onTouchEvent(MotionEvent event) {
    }
}
