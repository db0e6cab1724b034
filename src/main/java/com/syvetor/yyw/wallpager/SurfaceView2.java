/*
 * Renders a layered live-wallpaper scene onto a surface, driven by a background RefreshThread that
 * calls a frame step about every 16 ms. When the surface is created as the applied wallpaper (no
 * preview callback, or the callback reports it applied), the loop runs runPendingInit, which
 * builds the animation layer and Lottie once and then draws background, overlay, animation layer
 * and bottom Lottie each frame. Otherwise startRefresh hands the size to FrameRenderer and either
 * loops drawPendingFrame or draws once through drawAll. Every draw method locks on this instance,
 * and each start releases any previous RefreshThread so one loop drives the surface.
 */
package com.syvetor.yyw.wallpager;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.step.utils.DimensionUtils;
import com.syvetor.vipgift.StringCoder;
import com.syvetor.yyw.R;
import com.syvetor.yyw.config.AppConfig;
import com.syvetor.yyw.wallpager.anim.AnimLayer;
import com.syvetor.yyw.wallpager.anim.DefaultAnimLayer;
import com.syvetor.yyw.wallpager.anim.SuffixAnimLayer;

public class SurfaceView2 extends ISurfaceView implements SurfaceHolder.Callback {
    /**
     * Per-frame step shared by the applied-wallpaper loop: it advances time-based state, then
     * draws one full frame.
     */
    private final Runnable frameRunnable;
    private SurfaceHolder surfaceHolder;
    private int viewWidth;
    private int viewCenterX;
    private int viewHeight;
    private LottieDrawable lottieDrawable;
    /**
     * Maps an elapsed time to a Lottie frame; built in loadLottie from the composition duration
     * and null until then.
     */
    private FrameClock frameClock;
    /**
     * Top edge of the bottom Lottie; recomputed on every frame so nav bar visibility changes take
     * effect.
     */
    private float drawY;
    private static final int edgeMargin = DimensionUtils.getDimensionPixelSize(R.dimen.gz_dp_20);
    /**
     * Static, so the margin chosen in loadLottie by any instance is seen by all instances; 25 dp
     * applies until loadLottie runs.
     */
    private static int bottomMargin = SizeUtils.dp2px(25.0F);
    //导航栏高度
    private int navBarHeight;
    /**
     * Set by startRefresh so the first looped frame is drawn even while the wallpaper is not
     * visible.
     */
    private boolean pendingStart;
    /**
     * Set in surfaceCreated so runPendingInit builds the animation and Lottie exactly once on the
     * render thread.
     */
    private boolean pendingInit;
    private boolean wallpaperVisible;
    private Bitmap wallpaperBitmap;
    private Bitmap overlayBitmap;
    private Bitmap backgroundBitmap;
    private RectF wallpaperRect;
    private AnimLayer animDrawable;
    /**
     * Milliseconds between the previous frame's timestamp and this frame; zero on the first frame.
     */
    private long elapsedTime = 0;
    private long lastFrameTime = 0;
    private RectF previewRect = new RectF();
    private boolean previewActive = false;
    private RefreshThread refreshThread;
    private PreviewCallback previewCallback;
    /**
     * True only when the animation layer reported itself loaded after init; it decides whether the
     * Lottie waits for the layer to finish.
     */
    private boolean animLoaded = false;

    public SurfaceView2(Context context) {
        this(context, null);
    }

    public SurfaceView2(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SurfaceView2(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    /**
     * The shorter constructors pass -1 for defStyleAttr and defStyleRes.
     */
    public SurfaceView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.frameRunnable = new Runnable() {
            @Override
            public void run() {
                // With no previous timestamp the step starts from zero; with frames at 1000 ms and
                // 1016 ms it yields 16.
                if (lastFrameTime == 0) {
                    elapsedTime = 0;
                } else {
                    elapsedTime = SystemClock.elapsedRealtime() - lastFrameTime;
                }
                //按经过的时间推进Lottie帧和动画层
                if (lottieDrawable != null && frameClock != null) {
                    lottieDrawable.setFrame(frameClock.frameAt(elapsedTime));
                }
                if (animDrawable != null) {
                    animDrawable.update(elapsedTime);
                }
                // Taken before drawFrame, so the time spent drawing counts toward the next frame's
                // elapsed time.
                lastFrameTime = SystemClock.elapsedRealtime();
                drawFrame();
            }
        };
        // Sizes come from the full screen, not from layout; surfaceChanged does not update them.
        this.viewWidth = ScreenUtils.getScreenWidth();
        this.viewCenterX = this.viewWidth / 2;
        this.viewHeight = ScreenUtils.getScreenHeight();
        surfaceHolder = super.getHolder();
        surfaceHolder.addCallback(this);
        previewRect.set(0, 0, viewWidth, viewHeight);
        //初始化导航栏高度
        navBarHeight = BarUtils.getNavBarHeight();
    }

    private void drawOverlay(Canvas canvas) {
        if (overlayBitmap == null) {
            overlayBitmap = WallpaperBitmapCache.get().getOverlayBitmap();
        }
        if (overlayBitmap == null || canvas == null) {
            return;
        }
        // Bottom-aligns the overlay: a 600 px bitmap on a 2400 px screen is drawn at y = 1800.
        float y = (viewHeight - overlayBitmap.getHeight()); //贴底绘制
        canvas.drawBitmap(overlayBitmap, 0, y, null);
    }

    //绘制原始壁纸
    private void drawWallpaper(Canvas canvas) {
        // The cache is read on every call; the system wallpaper is the fallback only while the
        // cache has no bitmap.
        wallpaperBitmap = WallpaperBitmapCache.get().getWallpaperBitmap();
        if (wallpaperBitmap == null) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(AppContextHolder.getContext());
            try {
                Drawable drawable = wallpaperManager.getDrawable();
                // A drawable that is not a BitmapDrawable throws here, the exception is caught,
                // and nothing is drawn for this layer.
                wallpaperBitmap = ((BitmapDrawable) drawable).getBitmap();
                if (wallpaperRect == null) {
                    wallpaperRect = new RectF(0, 0, viewWidth, viewHeight);
                }
                // Stretches the whole bitmap to the full screen rectangle, ignoring its aspect
                // ratio.
                canvas.drawBitmap(wallpaperBitmap, null, wallpaperRect, null);

            } catch (Exception e) {
                e.printStackTrace();
                StringCoder.decode(new byte[]{}, new byte[]{});
            }
        } else {
            if (wallpaperRect == null) {
                wallpaperRect = new RectF(0, 0, viewWidth, viewHeight);
            }
            canvas.drawBitmap(wallpaperBitmap, null, wallpaperRect, null);
        }
    }

    private void drawLottie(Canvas canvas) {
        FrameRenderer.getInstance().draw(canvas);
    }

    // 绘制动画层
    private void drawAnimation(Canvas canvas) {
        if (animDrawable != null) {
            animDrawable.draw(canvas);
        }
    }

    private void drawPendingFrame() {
        synchronized (this) {
            // 加载完成后首次绘制
            if (pendingStart) {
                drawAll();
                pendingStart = false;
            } else {
                if (wallpaperVisible) {
                    drawAll();
                }
            }
        }
    }

    private void drawFrame() {
        synchronized (this) {
            SurfaceHolder holder = null;
            Canvas c = null;
            try {
                holder = getHolder();
                c = holder.lockCanvas();
                // Layers are painted in back-to-front order, so each later call covers the earlier
                // ones.
                drawBackground(c);
                //绘制覆盖层
                drawOverlay(c);
                //绘制动画
                drawAnimation(c);
                // 绘制Lottie动画
                drawBottomLottie(c);
            } catch (Exception e) {
                e.printStackTrace();
                StringCoder.decode(new byte[]{}, new byte[]{});
            } finally {
                // The canvas is posted even after a drawing failure, so the surface is not left
                // locked; failures while posting are swallowed.
                if (holder != null) {
                    try {
                        holder.unlockCanvasAndPost(c);
                    } catch (Exception e) {
                        StringCoder.decode(new byte[]{}, new byte[]{});
                    }
                }
            }
        }
    }

    /**
     * Leaves animDrawable null when the config, its anim entry or its path is missing, and frames
     * then skip the animation layer.
     */
    private void initAnimation() {
        AppConfig.ConfigData.LockConfig lockBean = AppConfig.getConfig().getLockConfig();
        if (lockBean != null) {
            if (lockBean.anim != null) {
                String path = lockBean.anim.path;
                if (!TextUtils.isEmpty(path)) {
                    // The layer type is chosen by the path ending with the suffix returned by
                    // StringCoder.decode.
                    if (path.endsWith(StringCoder.decode(new byte[]{}, new byte[]{}))) {
                        animDrawable = new SuffixAnimLayer(viewHeight, viewWidth);
                    } else {
                        animDrawable = new DefaultAnimLayer(viewHeight, viewWidth);
                    }
                    // init must run before isLoaded is read, since animLoaded is taken from it
                    // once and not refreshed.
                    animDrawable.init();
                    animLoaded = animDrawable.isLoaded();
                }
            }
        }
    }

    /**
     * Runs on the RefreshThread, so the one-time setup, including the synchronous asset load,
     * happens off the UI thread before the first frame.
     */
    private void runPendingInit() {
        synchronized (this) {
            if (pendingInit) {
                initAnimation();
                loadLottie();
                pendingInit = false;
            }
            frameRunnable.run();
        }
    }

    private void drawBackground(Canvas canvas) {
        if (backgroundBitmap == null) {
            backgroundBitmap = WallpaperBitmapCache.get().getBackgroundBitmap();
        }
        if (backgroundBitmap == null || canvas == null) {
            return;
        }
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
    }

    // lottie 文件load
    private void loadLottie() {
        // Safe mode makes the drawable catch its own rendering errors instead of throwing them to
        // the render loop.
        lottieDrawable = new LottieDrawable();
        lottieDrawable.setSafeMode(true);
        // Loads the composition synchronously on the calling thread, blocking it until the asset
        // is parsed.
        LottieComposition composition = LottieCompositionFactory.fromAssetSync(AppContextHolder.getContext(), StringCoder.decode(new byte[]{}, new byte[]{}), null).getValue();
        lottieDrawable.setComposition(composition);
        //设置Drawable的大小
        lottieDrawable.setBounds(0, 0, DimensionUtils.getDimensionPixelSize(R.dimen.gz_dp_170), DimensionUtils.getDimensionPixelSize(R.dimen.gz_dp_176));
        frameClock = new FrameClock((long) lottieDrawable.getComposition().getDuration());
        //根据不同手机类型适配
        if (DeviceAdapter.INSTANCE.useSmallMargin()) {
            bottomMargin = SizeUtils.dp2px(10.0F);
        } else if (DeviceAdapter.INSTANCE.useMediumMargin()) {
            bottomMargin = SizeUtils.dp2px(30.0F);
        } else {
            bottomMargin = SizeUtils.dp2px(55.0F);
        }
        //判断是否有导航栏
        Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        boolean hasNavBar = false;
        if (topActivity != null) {
            hasNavBar = BarUtils.isNavBarVisible(topActivity);
        }
        StringCoder.decode(new byte[]{}, new byte[]{});
        String content = StringCoder.decode(new byte[]{}, new byte[]{}) + hasNavBar;
        content = content + StringCoder.decode(new byte[]{}, new byte[]{}) + navBarHeight;

        StringCoder.decode(new byte[]{}, new byte[]{});
        String content2 = StringCoder.decode(new byte[]{}, new byte[]{}) + Build.VERSION.RELEASE;

        // Example: screen 2400, bounds height 528, margin 165 and nav bar 126 give drawY = 2400 -
        // 528 - 165 - 126 = 1581.
        if (hasNavBar) {
            drawY = (viewHeight - lottieDrawable.getBounds().height() - bottomMargin) - navBarHeight; // lottie 出现在最底部
        } else {
            drawY = (viewHeight - lottieDrawable.getBounds().height() - bottomMargin);
        }
    }

    // 绘制原始壁纸和Lottie动画
    private void drawAll() {
        synchronized (this) {
            SurfaceHolder holder = null;
            Canvas c = null;
            try {
                holder = getHolder();
                c = holder.lockCanvas();
                //绘制原始壁纸
                drawWallpaper(c);
                drawLottie(c);
            } catch (Exception ignored) {
                StringCoder.decode(new byte[]{}, new byte[]{});
            } finally {
                if (holder != null) {
                    try {
                        holder.unlockCanvasAndPost(c);
                    } catch (Exception e) {
                        StringCoder.decode(new byte[]{}, new byte[]{});
                    }
                }
            }
        }
    }


    // 绘制Lottie动画
    private void drawBottomLottie(Canvas canvas) {
        // The Lottie stays hidden while a loaded animation layer is still running; it appears once
        // the layer finishes or if it never loaded.
        if (animLoaded && animDrawable != null && !animDrawable.isFinished()) {
            return;
        }
        if (lottieDrawable == null || canvas == null) {
            return;
        }
        //判断是否有导航栏
        Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        // With no top activity the nav bar is treated as hidden, placing the Lottie lower by the
        // nav bar height.
        boolean hasNavBar = false;
        if (topActivity != null) {
            hasNavBar = BarUtils.isNavBarVisible(topActivity);
        }
        if (hasNavBar) {
            drawY = (viewHeight - lottieDrawable.getBounds().height() - bottomMargin) - navBarHeight; // lottie 出现在最底部
        } else {
            drawY = (viewHeight - lottieDrawable.getBounds().height() - bottomMargin);
        }

        canvas.save();
        // Puts the Lottie's left edge edgeMargin to the right of the screen center, at height
        // drawY.
        canvas.translate(viewCenterX + edgeMargin, drawY);
        lottieDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void refreshWallpaper() {

        // Draws one frame synchronously on the calling thread with whatever the cache holds now.
        wallpaperBitmap = WallpaperBitmapCache.get().getWallpaperBitmap();
        drawAll();
    }

    @Override
    public void bindHolder(SurfaceHolder customSurfaceHolder, PreviewCallback previewCallBack) {
        // Later lock and unlock calls go to this holder, because getHolder prefers it over the
        // view's own.
        this.surfaceHolder = customSurfaceHolder;
        this.previewCallback = previewCallBack;
        this.surfaceHolder.addCallback(this);
    }

    public void drawPreviewLayer(Canvas canvas) {
        FrameRenderer.getInstance().drawPreview(canvas);
    }

    @Override
    public void setWallpaperVisible(boolean visible) {
        // Also gates drawPendingFrame after its first frame, besides switching the renderer's
        // visibility.
        this.wallpaperVisible = visible;
        FrameRenderer.getInstance().setVisible(visible);
    }

    // 绘制预览中的背景和动画
    @Override
    public void drawPreviewFrame() {
        // Same locking and posting pattern as drawAll, but with the renderer's preview layer on
        // top of the wallpaper.
        synchronized (this) {
            SurfaceHolder holder = null;
            Canvas c = null;
            try {
                holder = getHolder();
                c = holder.lockCanvas();
                //绘制原始壁纸
                drawWallpaper(c);
                drawPreviewLayer(c);
            } catch (Exception ignored) {
                StringCoder.decode(new byte[]{}, new byte[]{});
            } finally {
                if (holder != null) {
                    try {
                        holder.unlockCanvasAndPost(c);
                    } catch (Exception e) {
                        StringCoder.decode(new byte[]{}, new byte[]{});
                    }
                }
            }
        }
    }

    @Override
    public SurfaceHolder getHolder() {
        // A holder bound through bindHolder takes precedence over the view's own holder.
        if (surfaceHolder != null) {
            return surfaceHolder;
        }
        return super.getHolder();
    }

    //停止所有的
    @Override
    public void stopRefresh() {
        //结束之前的所有操作
        if (refreshThread != null) {
            refreshThread.release();
            refreshThread = null;
        }
    }

    //变成启动初始化模式
    @Override
    public void startRefresh() {
        // Set before the loop starts so its first frame is drawn regardless of visibility.
        pendingStart = true;
        //结束之前的所有操作
        if (refreshThread != null) {
            refreshThread.release();
            refreshThread = null;
        }
        WallpaperBitmapCache.get().getWallpaperBitmap();
        // The renderer receives the screen-derived size, not the surface size.
        FrameRenderer.getInstance().setup(this, viewWidth, viewHeight);
        // The loop runs only while the renderer is animating; a static scene is drawn once on the
        // calling thread.
        if (FrameRenderer.getInstance().isAnimating()) {
            refreshThread = new RefreshThread(() -> drawPendingFrame());
            refreshThread.start();
        } else {
            drawAll();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        FrameRenderer.getInstance().onTouchEvent(event);
        // Returns true so every touch event is consumed after being passed to the renderer.
        return true;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        StringCoder.decode(new byte[]{}, new byte[]{});
        new StringBuilder().append(this)
                .append(StringCoder.decode(new byte[]{}, new byte[]{})).append(previewCallback == null)
                .append(StringCoder.decode(new byte[]{}, new byte[]{}))
                .append(previewCallback != null && previewCallback.isWallpaperApplied()).toString();
        // Preview not yet applied: redraw through the FrameRenderer path.
        if (previewCallback != null && !previewCallback.isWallpaperApplied()) {
            if (refreshThread != null) {
                refreshThread.release();
                refreshThread = null;
            }
            startRefresh();
        } else { // 设置壁纸直接加载
            // Applied path: cached bitmaps are prepared here, and the animation setup is deferred
            // to the render thread through pendingInit.
            previewActive = true;
            if (refreshThread != null) {
                refreshThread.release();
                refreshThread = null;
            }

            WallpaperBitmapCache.get().prepareBitmaps();
            pendingInit = true;
            refreshThread = new RefreshThread(() -> runPendingInit());
            refreshThread.start();
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // previewActive is cleared only on the applied path, matching where surfaceCreated sets
        // it.
        if (previewCallback == null || previewCallback.isWallpaperApplied()) {
            // 设置壁纸走这里
            previewActive = false;
        }
        //结束之前的所有操作
        if (refreshThread != null) {
            refreshThread.release();
            refreshThread = null;
        }
        // The preview path drops only the wallpaper reference; the applied path drops background
        // and overlay so the next surface fetches them from the cache again.
        if (previewCallback != null && !previewCallback.isWallpaperApplied()) {
            wallpaperBitmap = null;
        } else {
            backgroundBitmap = null;
            overlayBitmap = null;
        }

    }

    /**
     * 按约16ms一帧在自身线程上循环执行刷新任务
     */
    public static class RefreshThread extends HandlerThread {

        private final Runnable refreshRunnable;
        /**
         * Starts at zero, so the first frame runs without sleeping.
         */
        private long lastTime;

        /**
         * Bound to this thread's own looper, so frames run on this thread and not on the UI
         * thread.
         */
        private Handler mainHandler;

        public RefreshThread(Runnable refreshRunnable) {
            super(StringCoder.decode(new byte[]{}, new byte[]{}));
            this.refreshRunnable = refreshRunnable;
            // Maximum priority to keep the frame spacing near 16 ms.
            setPriority(Thread.MAX_PRIORITY);
        }

        /**
         * Clears pending frame messages before posting, so at most one frame is queued; getLooper
         * returns null once the thread is no longer alive, and then nothing is posted.
         */
        private void scheduleNext() {
            if (refreshRunnable != null) {
                if (mainHandler == null) {
                    Looper looper = getLooper();
                    if (looper != null) {
                        mainHandler = new Handler(looper);
                    }
                }
                if (mainHandler != null) {
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler.post(() -> {
                        runFrame();
                    });
                }
            }
        }

        private void runFrame() {
            try {
                long currentTime = SystemClock.elapsedRealtime();
                long diff = currentTime - lastTime;
                // Pads frames to at least 16 ms: with 5 ms since the last frame it sleeps 11 ms,
                // giving about 60 frames per second.
                if (diff < 16) {
                    SystemClock.sleep(16L - diff);
                }
                lastTime = SystemClock.elapsedRealtime();
                // Failures in the frame step are swallowed so a single bad frame does not stop the
                // loop.
                refreshRunnable.run();
            } catch (Exception ignored) {

            }
            // Each frame posts the next one, so the loop continues until the looper quits.
            scheduleNext();
        }

        /**
         * quit discards queued frames and stops the looper; a frame already running finishes
         * first.
         */
        public void release() {
            quit();
        }

        /**
         * A separate handler on the same looper, so clearing its queue leaves the frame messages
         * in place.
         */
        private Handler workHandler;

        //后台切换线程
        public void postToWorker(Runnable runnable) {
            if (workHandler == null) {
                Looper looper = getLooper();
                if (looper != null) {
                    workHandler = new Handler(looper);
                }
            }
            if (workHandler != null) {
                workHandler.removeCallbacksAndMessages(null);
                workHandler.post(() -> {
                    try {
                        runnable.run();
                    } catch (Exception ignored) {
                    }
                });
            }
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            if (refreshRunnable != null) {
                try {
                    refreshRunnable.run();
                } catch (Exception ignored) {

                }
            }
            scheduleNext();
        }

    }

}
