/*
 * Base class for a one-shot frame animation drawn across the top of the screen. init loads the
 * frame files that a subclass lists for the configured asset path. update adds up elapsed time.
 * draw picks the frame for that time until every frame has been shown. Each frame lasts 100 ms.
 */
package com.syvetor.yyw.wallpager.anim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.yyw.config.AppConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The animation layer of the live wallpaper: image frames from the app's assets at the configured
 * path, shown across the screen's width at the top, 10 frames a second, once.
 */
public abstract class AnimLayer {
    private static final long FRAME_MILLIS = 100;
    protected final int height;
    protected final int width;
    protected final List<Bitmap> frames = new ArrayList<>();
    private long elapsed;

    protected AnimLayer(int height, int width) {
        this.height = height;
        this.width = width;
    }

    /** The asset files of the frames at the path. */
    protected abstract List<String> frameFiles(String path) throws Exception;

    public void init() {
        try {
            // If any step fails, including a missing config or an unreadable file, the catch below
            // throws away every frame loaded so far.
            for (String file : frameFiles(AppConfig.getConfig().getLockConfig().anim.path)) {
                try (InputStream in = AppContextHolder.getContext().getAssets().open(file)) {
                    Bitmap frame = BitmapFactory.decodeStream(in);
                    // A file that cannot be decoded is skipped instead of ending the load.
                    if (frame != null) {
                        frames.add(frame);
                    }
                }
            }
        } catch (Exception e) {
            frames.clear();
        }
    }

    public boolean isLoaded() {
        return !frames.isEmpty();
    }

    public void update(long elapsedMillis) {
        elapsed += elapsedMillis;
    }

    public boolean isFinished() {
        // Five frames finish at 500 ms. With no frames loaded, the animation counts as finished at
        // once.
        return elapsed >= frames.size() * FRAME_MILLIS;
    }

    public void draw(Canvas canvas) {
        if (canvas == null || frames.isEmpty() || isFinished()) {
            return;
        }
        // The isFinished check above keeps the index below the frame count: at 250 ms the index is
        // 2.
        Bitmap frame = frames.get((int) (elapsed / FRAME_MILLIS));
        // Keeps the frame's aspect ratio at full width: a 540x270 frame on a 1080-wide screen is
        // drawn 540 pixels tall, using integer division.
        int frameHeight = width * frame.getHeight() / frame.getWidth();
        canvas.drawBitmap(frame, null, new Rect(0, 0, width, frameHeight), null);
    }
}
