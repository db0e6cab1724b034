/*
 * Renders the wallpaper onto a surface holder from a dedicated HandlerThread. Each frame draws a
 * screen-sized background bitmap, then a looping Lottie animation anchored near the bottom centre,
 * then an overlay. surfaceCreated starts a fresh RenderThread and posts refresh, which draws once
 * and starts the animation. After that, every animation tick posts another drawFrame, so frames
 * follow the animation rather than a timer. surfaceDestroyed stops the thread and the animation
 * under the same lock that drawFrame holds, so teardown and drawing do not overlap.
 */
package com.syvetor.wallpager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.step.R;
import com.syvetor.step.utils.DimensionUtils;
import com.syvetor.vipgift.KeyDecoder;
import com.syvetor.wallpager.overlay.BackgroundDrawer;

public class ReviewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Both offsets are read once at class load and shift the animation right of centre and up from
     * the bottom edge.
     */
    private static final int horizontalOffset = DimensionUtils.getDimensionPixelSize(R.dimen.gz_dp_10);
    private static final int bottomOffset = DimensionUtils.getDimensionPixelSize(R.dimen.gz_dp_180);
    private RenderThread renderThread;
    private LottieDrawable lottieDrawable;
    private boolean visible;
    private BackgroundDrawer backgroundDrawer;
    private boolean dirty;
    /**
     * Screen size and centre are captured once per instance and are not updated if the display
     * size changes later.
     */
    private Bitmap backgroundBitmap = WallpaperHelper2.getInstance().getBackgroundBitmap();
    private final int screenWidth = ScreenUtils.getScreenWidth();
    private final int centerX = screenWidth / 2;
    private final int screenHeight = ScreenUtils.getScreenHeight();

    public ReviewSurfaceView(Context context) {
        this(context, null);
    }

    private SurfaceHolder holder;

    public ReviewSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ReviewSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    /**
     * The view's own holder is used at first; setSurfaceHolder later replaces it with the
     * wallpaper engine's holder, which drawFrame then locks.
     */
    public ReviewSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        holder = super.getHolder();
        holder.addCallback(this);

    }

    private void drawBackground(Canvas canvas) {
        // The bitmap is fetched from the helper on every frame; the helper caches it, so after the
        // first load this returns the same bitmap.
        backgroundBitmap = WallpaperHelper2.getInstance().getBackgroundBitmap();
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
    }

    /**
     * Drawing one frame before starting the animation puts the background on screen even before
     * the first animation tick.
     */
    private void refresh() {
        drawFrame();
        startLottieAnimation();
    }

    private void drawOverlay(Canvas canvas) {
        if (backgroundDrawer == null) {
            backgroundDrawer = new BackgroundDrawer(getContext());
        }
        backgroundDrawer.draw(canvas);
    }

    /**
     * Each call builds a new drawable and loads its composition synchronously from assets, so the
     * first frame waits for that load on the render thread.
     */
    private void startLottieAnimation() {
        lottieDrawable = new LottieDrawable();
        lottieDrawable.setSafeMode(true);
        final String keys = KeyDecoder.decode(new byte[]{}
                , new byte[]{});
        LottieComposition composition = LottieCompositionFactory.fromAssetSync(getContext(), keys).getValue();

        lottieDrawable.setComposition(composition);
        // A repeat count of -1 makes the animation loop indefinitely, so it keeps producing update
        // ticks until it is cancelled in surfaceDestroyed.
        lottieDrawable.setRepeatCount(-1);
        lottieDrawable.setBounds(0, 0, DimensionUtils.getDimensionPixelSize(R.dimen.gz_dp_192), DimensionUtils.getDimensionPixelSize(R.dimen.gz_dp_284));
        lottieDrawable.addAnimatorUpdateListener(this::onLottieUpdate);
        lottieDrawable.start();
    }

    private void drawLottie(Canvas canvas) {
        if (lottieDrawable != null) {
            canvas.save();
            // Horizontally centred, then shifted by horizontalOffset; the bottom edge sits
            // bottomOffset above the screen bottom. For example, with screenWidth 1080 and a
            // bounds width of 576, x = 540 - 288 + horizontalOffset = 252 + horizontalOffset.
            canvas.translate(centerX - (lottieDrawable.getBounds().width() / 2) + horizontalOffset, screenHeight - (lottieDrawable.getBounds().height()) - bottomOffset);
            lottieDrawable.draw(canvas);
            canvas.restore();
        }

    }

    private void drawFrame() {
        // Holds the view's lock so a frame cannot run while surfaceDestroyed is tearing down the
        // thread and drawable.
        synchronized (this) {
            if (visible) {
                Canvas canvas = null;
                SurfaceHolder surfaceHolder = null;
                try {
                    surfaceHolder = this.holder;
                    canvas = surfaceHolder.lockCanvas();
                    if (canvas != null) {
                        // Paint order matters: the background fills the frame first, and the
                        // animation and overlay are painted over it.
                        drawBackground(canvas);
                        drawLottie(canvas);
                        drawOverlay(canvas);
                    }
                } catch (Exception e) {
                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                } finally {
                    // Unlocking is attempted whenever a holder was read, and any failure from it
                    // is ignored, so one bad frame does not end the render thread's work.
                    if (surfaceHolder != null) {
                        try {
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    private void onLottieUpdate(ValueAnimator animator) {
        // Because post clears pending messages first, fast ticks collapse into at most one queued
        // frame.
        renderThread.post(this::drawFrame);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSurfaceHolder(SurfaceHolder customSurfaceHolder) {
        this.holder = customSurfaceHolder;
        // The view is registered on the engine's holder, so that holder's callbacks can also reach
        // surfaceCreated and surfaceDestroyed.
        customSurfaceHolder.addCallback(this);
    }

    @Override
    public SurfaceHolder getHolder() {
        // The holder field is null during the super constructor, so calls made then fall back to
        // the view's own holder.
        if (holder != null) {
            return holder;
        }
        return super.getHolder();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // Any previous thread is cleared and stopped so that only one render thread posts frames
        // at a time.
        if (renderThread != null) {
            renderThread.release();
            renderThread.quitSafely();
            renderThread = null;
        }
        // Frames are driven by the Lottie update listener, so the thread runs no refresh loop of its own
        renderThread = new RenderThread(null);
        renderThread.start();
        // refresh runs on the render thread, so the Lottie animator starts there and its ticks
        // arrive on that thread's looper.
        renderThread.post(this::refresh);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        synchronized (this) {
            if (renderThread != null) {
                // quitSafely lets messages that are already due finish before the looper stops.
                renderThread.quitSafely();
                renderThread = null;
            }
            if (lottieDrawable != null) {
                lottieDrawable.cancelAnimation();
                // Removing the listeners stops further ticks from posting frames to a thread that
                // is gone.
                lottieDrawable.removeAllUpdateListeners();
                lottieDrawable = null;
            }
        }
    }

    /**
     * HandlerThread whose Handler is created lazily on the first post. When constructed with a
     * non-null runnable, it also runs an infinite ValueAnimator whose every tick reposts that
     * runnable. With null, as used here, startRefreshLoop returns at once.
     */
    public static class RenderThread extends HandlerThread implements ValueAnimator.AnimatorUpdateListener {
        private Handler handler;
        private final Runnable refreshRunnable;
        private ValueAnimator animator;

        public RenderThread(Runnable runnable) {
            super(KeyDecoder.decode(new byte[]{}, new byte[]{}));
            this.refreshRunnable = runnable;
        }

        private void startRefreshLoop() {
            if (refreshRunnable == null) {
                return;
            }
            // The animator is created only once, so repeated posts do not start extra refresh
            // loops.
            if (animator != null) {
                return;
            }
            animator = ValueAnimator.ofInt(0, 1);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this);
            animator.start();

        }

        private void runAndRefresh(Runnable runnable) {
            runnable.run();
            startRefreshLoop();
        }

        public void post(Runnable runnable) {
            if (handler == null) {
                // getLooper waits until the thread has started, so post must follow start.
                handler = new Handler(getLooper());
            }
            // All pending messages are dropped first, so only the most recently posted runnable is
            // waiting at any moment.
            handler.removeCallbacksAndMessages(null);
            handler.post(() -> runAndRefresh(runnable));
        }

        public void release() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }

        @Override
        public synchronized void start() {
            super.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            post(refreshRunnable);
        }
    }

}
