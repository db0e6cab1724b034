/*
 * Gives tests a SurfaceHolder that needs no real surface. lockCanvas returns a canvas over an
 * in-memory bitmap whose drawBitmap and drawRect calls are replaced by text entries in the drawn
 * list. unlockCanvasAndPost counts down a latch when a non-null canvas is posted, so a test can
 * wait for a frame drawn on another thread. The remaining holder methods do nothing or return
 * fixed values.
 */
package com.syvetor.wallpager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** A surface holder whose canvas draws onto a bitmap and records what is drawn; counts the frames posted. */
public class BitmapSurfaceHolder implements SurfaceHolder {
    public final Bitmap bitmap;
    public final List<Callback> callbacks = new ArrayList<>();
    /**
     * Copy-on-write, so entries added on a drawing thread can be read by the test thread without
     * locking.
     */
    public final List<String> drawn = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Starts at 1, so await returns after the first non-null canvas is posted; later posts leave
     * it at zero.
     */
    public final CountDownLatch posted = new CountDownLatch(1);

    public BitmapSurfaceHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override public void addCallback(Callback callback) { callbacks.add(callback); }
    @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
    @Override public boolean isCreating() { return false; }
    @Override public void setType(int type) { }
    @Override public void setFixedSize(int width, int height) { }
    @Override public void setSizeFromLayout() { }
    @Override public void setFormat(int format) { }
    @Override public void setKeepScreenOn(boolean screenOn) { }
    @Override public Canvas lockCanvas() {
        // A new canvas for each lock, all drawing into the same bitmap. The two overridden calls
        // only record and never draw, so they leave the bitmap's pixels untouched.
        return new Canvas(bitmap) {
            @Override public void drawBitmap(Bitmap b, float left, float top, android.graphics.Paint paint) {
                drawn.add("bitmap " + b.getWidth() + "x" + b.getHeight());
            }

            @Override public void drawRect(float left, float top, float right, float bottom, android.graphics.Paint paint) {
                // Records only the vertical extent, cut to ints. For example, a rect from 1380.0
                // to 1920.0 is logged as "rect 1380-1920".
                drawn.add("rect " + (int) top + "-" + (int) bottom);
            }
        };
    }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    @Override public void unlockCanvasAndPost(Canvas canvas) { if (canvas != null) posted.countDown(); }
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
    @Override public Surface getSurface() { return null; }
}
