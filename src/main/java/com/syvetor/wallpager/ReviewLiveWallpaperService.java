/*
 * Runs a live wallpaper whose drawing is handled entirely by a ReviewSurfaceView. The service
 * creates a LiveEngine for each engine request. Each engine forwards its surface, touch and
 * visibility callbacks to one ReviewSurfaceView. onCreate must run first, because it builds that
 * view and points it at the engine's surface holder, and every later callback uses the view.
 */
package com.syvetor.wallpager;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class ReviewLiveWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new LiveEngine(this);
    }

    public class LiveEngine extends Engine {
        private ReviewSurfaceView surfaceView;
        private final Context context;

        LiveEngine(Context context) {
            this.context = context;
        }

        /**
         * An existing view is reused, so a repeat call only rebinds the holder; setSurfaceHolder
         * also registers the view as a callback on that holder.
         */
        private void bindSurfaceView() {
            if (surfaceView == null) {
                surfaceView = new ReviewSurfaceView(context);
            }
            surfaceView.setSurfaceHolder(getSurfaceHolder());
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            bindSurfaceView();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            surfaceView.surfaceChanged(holder,format,width,height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            surfaceView.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            surfaceView.surfaceDestroyed(holder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            surfaceView.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // The flag only gates drawFrame in the view: while hidden, animation ticks still post
            // frames but nothing is drawn.
            surfaceView.setVisible(visible);
        }
    }
}
