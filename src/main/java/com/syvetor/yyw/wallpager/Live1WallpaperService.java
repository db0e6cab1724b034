/*
 * Runs a live wallpaper whose engine hands surface lifecycle, touch and visibility events to a
 * SurfaceView2 and turns launcher scroll offsets into a current page number on WallpaperHelper. In
 * preview mode the engine watches how long the preview stays on screen and, when it is hidden
 * after being shown long enough, schedules a delayed PageStarter launch and may post a user-group
 * event. Preview timing is shared through the static firstVisibleTime and through the service
 * fields dataReady and ownerPageLaunched. A StateWatcher sets dataReady, and once ready can re-run
 * the hidden-preview check that an earlier hide skipped because data was not yet ready.
 */
package com.syvetor.yyw.wallpager;

import android.content.Context;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.manager.AppStateManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.StateWatcher;
import com.syvetor.basis.utils.thread.ThreadUtil;
import com.syvetor.vipgift.KeyDecoder;
import com.syvetor.yyw.splash.VisibilityReporter;
import com.syvetor.yyw.splash.WallpaperState;
import com.syvetor.yyw.starter.PageStarter;
import com.syvetor.yyw.config.YYWUserGroupTestManager;
import com.syvetor.yyw.deskcomponent.DeskComponentManager;
import com.syvetor.yyw.permission.WallPagerCheckPermissionActivity;

import org.greenrobot.eventbus.EventBus;

public class Live1WallpaperService extends WallpaperService {

    /**
     * Holds only the engine most recently returned by onCreateEngine; each call replaces it.
     */
    private LiveEngine engine;

    /**
     * Elapsed-realtime of the first preview showing in this process; it is set only while still 0,
     * so later previews keep the first value for the 1000 ms fallback.
     */
    public static long firstVisibleTime;

    /**
     * Set by the StateWatcher's onReady and cleared each time a preview becomes visible, so a
     * later hide only counts the data as ready when onReady ran after that showing.
     */
    private boolean dataReady = false;

    /**
     * True once a hide has scheduled the launch; it stops onReady from running the hide check
     * again. Cleared when the preview is shown again.
     */
    private boolean ownerPageLaunched;

    @Override
    public void onCreate() {
        super.onCreate();
        KeyDecoder.decode(new byte[]{}, new byte[]{});
        KeyDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Engine onCreateEngine() {
        KeyDecoder.decode(new byte[]{}, new byte[]{});
        KeyDecoder.decode(new byte[]{}, new byte[]{});
        // The engine receives the service itself as its Context.
        engine = new LiveEngine(this);
        return engine;
    }

    public class LiveEngine extends Engine {

        private final Context context;

        private SurfaceView2 surfaceView;

        /**
         * Set in onDestroy so late visibility callbacks can no longer schedule a launch.
         */
        private boolean destroyed;

        /**
         * Elapsed-realtime of the latest preview showing, used for the 300 ms minimum display
         * time.
         */
        private long lastVisibleTime;

        private boolean visible;

        private StateWatcher helper;

        /**
         * Starts the StateWatcher at once, so onReady can arrive before or after the first
         * visibility callback.
         */
        LiveEngine(Context context) {
            this.context = context;
            helper = new StateWatcher(context);
            helper.setListener(new StateWatcher.Listener() {
                @Override
                public void onReady() {
                    dataReady = true;
                    // Re-runs the hidden-preview path for a preview engine that is not visible and
                    // has not launched yet. The timing checks use the current time, so the 300 ms
                    // and 1000 ms tests may now pass.
                    if (isPreview() && !ownerPageLaunched && !visible) {
                        onVisibilityChanged(false);
                    }
                }

                @Override
                public void onError() {
                }
            });
            helper.start();
        }

        /**
         * Does nothing unless AppStateManager is enabled. The DeskComponentManager check runs when
         * the 500 ms delay ends, not when the task is scheduled, so a change made in between still
         * counts.
         */
        private void scheduleOwnerPageLaunch() {
            if (AppStateManager.getInstance().isEnabled()) {
                ThreadUtil.runDelayed(() -> {
                    if (DeskComponentManager.Companion.isEnabled(AppContextHolder.getContext())) {
                        KeyDecoder.decode(new byte[]{}, new byte[]{});
                        KeyDecoder.decode(new byte[]{}, new byte[]{});
                        PageStarter.start();
                    } else {
                        KeyDecoder.decode(new byte[]{}, new byte[]{});
                        KeyDecoder.decode(new byte[]{}, new byte[]{});
                    }
                }, 500L);
            }
        }


        /**
         * Reuses an existing SurfaceView2 and rebinds it to the current holder. The lambda calls
         * isPreview() each time it runs instead of passing a fixed value.
         */
        private void attachSurfaceView() {
            if (surfaceView == null) {
                surfaceView = new SurfaceView2(context);
            }
            surfaceView.bindHolder(getSurfaceHolder(), () -> !isPreview());
        }

        /**
         * Posts the event only for users in the test group.
         */
        private void postUserGroupEvent() {
            if (YYWUserGroupTestManager.Companion.getInstance().isTestGroup()) {
                EventBus.getDefault().post(new com.syvetor.yyw.event.message.UserGroupEvent());
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            KeyDecoder.decode(new byte[]{}, new byte[]{});
            KeyDecoder.decode(new byte[]{}, new byte[]{});

            // Creates the surface view before any surface callback arrives; onSurfaceChanged
            // depends on this because it does not check for null.
            attachSurfaceView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            KeyDecoder.decode(new byte[]{}, new byte[]{});
            KeyDecoder.decode(new byte[]{}, new byte[]{});

            // Set before surfaceDestroyed runs, so any visibility change that follows skips the
            // launch path.
            destroyed = true;
            if (surfaceView != null) {
                surfaceView.surfaceDestroyed(getSurfaceHolder());
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            // Asks ConfigManager on every offset change; the page is tracked only when the
            // callback reports true.
            com.syvetor.yyw.config.ConfigManager.getInstance()
                    .queryPageSwitch(new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            if (aBoolean) {
                                // An xOffset of exactly 0 is the first screen, so page 1 is stored
                                // without dividing.
                                if (xOffset == 0) {
                                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                                    String xOffset1 = KeyDecoder.decode(new byte[]{}, new byte[]{}) + xOffset + KeyDecoder.decode(new byte[]{}, new byte[]{}) + yOffset + KeyDecoder
                                            .decode(new byte[]{}, new byte[]{}) + xOffsetStep + KeyDecoder
                                            .decode(new byte[]{}, new byte[]{}) + yOffsetStep + KeyDecoder
                                            .decode(new byte[]{}, new byte[]{}) + xPixelOffset + KeyDecoder
                                            .decode(new byte[]{}, new byte[]{}) + yPixelOffset;
                                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                                    WallpaperHelper.Companion.getInstance().setOffsetStep(xOffsetStep);
                                    WallpaperHelper.Companion.getInstance().setCurrentPage(1);
                                } else if (xOffset == 1) {
                                    KeyDecoder.decode(new byte[]{}, new byte[]{});

                                    String xOffset1 = KeyDecoder.decode(new byte[]{}, new byte[]{}) + xOffset + KeyDecoder.decode(new byte[]{}, new byte[]{}) + yOffset + KeyDecoder
                                            .decode(new byte[]{}, new byte[]{}) + xOffsetStep + KeyDecoder
                                            .decode(new byte[]{}, new byte[]{}) + yOffsetStep + KeyDecoder
                                            .decode(new byte[]{}, new byte[]{}) + xPixelOffset + KeyDecoder
                                            .decode(new byte[]{}, new byte[]{}) + yPixelOffset;
                                    KeyDecoder.decode(new byte[]{}, new byte[]{});


                                    // Maps the offset to a 1-based page. Example: step 0.25 (five
                                    // screens) and xOffset 1 give round(4)+1 = 5. A step of 0
                                    // means a single screen and gives page 1 without dividing by
                                    // zero.
                                    int page = xOffsetStep == 0 ? 1 : Math.round(xOffset / xOffsetStep) + 1;
                                    String s = KeyDecoder.decode(new byte[]{}, new byte[]{}) + page;
                                    WallpaperHelper.Companion.getInstance().setOffsetStep(xOffsetStep);
                                    WallpaperHelper.Companion.getInstance().setCurrentPage(page);
                                } else {
                                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                                    String xOffset1 = KeyDecoder.decode(new byte[]{}, new byte[]{}) + xOffset + KeyDecoder.decode(new byte[]{}, new byte[]{}) + yOffset + KeyDecoder
                                            .decode(new byte[]{}, new byte[]{}) + xOffsetStep + KeyDecoder
                                            .decode(new byte[]{}, new byte[]{}) + yOffsetStep + KeyDecoder
                                            .decode(new byte[]{}, new byte[]{}) + xPixelOffset + KeyDecoder
                                            .decode(new byte[]{}, new byte[]{}) + yPixelOffset;
                                    KeyDecoder.decode(new byte[]{}, new byte[]{});


                                    // Same mapping for offsets between the ends. Example: step
                                    // 0.25 and xOffset 0.5 give round(2)+1 = 3; xOffset 0.6 gives
                                    // round(2.4)+1 = 3.
                                    int page = xOffsetStep == 0 ? 1 : Math.round(xOffset / xOffsetStep) + 1;
                                    String s = KeyDecoder.decode(new byte[]{}, new byte[]{}) + xOffset / xOffsetStep + KeyDecoder.decode(new byte[]{}, new byte[]{}) + page;
                                    WallpaperHelper.Companion.getInstance().setOffsetStep(xOffsetStep);
                                    WallpaperHelper.Companion.getInstance().setCurrentPage(page);
                                }
                            }
                        }
                    });
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            KeyDecoder.decode(new byte[]{}, new byte[]{});
            KeyDecoder.decode(new byte[]{}, new byte[]{});
            // No null check here; this relies on onCreate having attached the surface view.
            surfaceView.surfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            KeyDecoder.decode(new byte[]{}, new byte[]{});
            KeyDecoder.decode(new byte[]{}, new byte[]{});
            if (surfaceView != null) {
                surfaceView.surfaceCreated(holder);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            KeyDecoder.decode(new byte[]{}, new byte[]{});
            KeyDecoder.decode(new byte[]{}, new byte[]{});
            if (surfaceView != null) {
                surfaceView.surfaceDestroyed(holder);

            }
            // Stops the watcher that the constructor started, together with the surface.
            if (helper != null) {
                helper.stop();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Touch events go to the surface view after the base engine handles them.
            super.onTouchEvent(event);
            if (surfaceView != null) {
                surfaceView.onTouchEvent(event);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            KeyDecoder.decode(new byte[]{}, new byte[]{});
            String s1 = KeyDecoder.decode(new byte[]{}, new byte[]{}) + visible;
            // Only preview engines run the leave-preview logic. An engine showing the applied
            // wallpaper just marks the wallpaper as applied.
            if (isPreview()) {
                if (visible) {
                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                    // Each showing resets the timing and flags, so each preview session is judged
                    // on its own.
                    lastVisibleTime = SystemClock.elapsedRealtime();
                    if (firstVisibleTime == 0) {
                        firstVisibleTime = SystemClock.elapsedRealtime();
                    }
                    this.visible = true;
                    dataReady = false;
                    ownerPageLaunched = false;
                } else {
                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                    // The preview was left after being shown for a while: treat it as leaving the preview page
                    if (!destroyed && SystemClock.elapsedRealtime() - lastVisibleTime > 300 && (dataReady || SystemClock.elapsedRealtime() - firstVisibleTime > 1000)) {
                        // When that flag is set, no launch is scheduled and ownerPageLaunched
                        // stays false.
                        if (WallPagerCheckPermissionActivity.isLaunchOwnerPage) {
                            KeyDecoder.decode(new byte[]{}, new byte[]{});
                            KeyDecoder.decode(new byte[]{}, new byte[]{});
                        } else {
                            KeyDecoder.decode(new byte[]{}, new byte[]{});
                            KeyDecoder.decode(new byte[]{}, new byte[]{});
                            ownerPageLaunched = true;

                            scheduleOwnerPageLaunch();
                            postUserGroupEvent();
                        }
                    }
                    this.visible = false;
                }
            } else {
                WallpaperState.setApplied(true);
            }
            // Reporting and the surface update below run for preview and applied engines alike.
            if (!WallpaperSettings.getInstance().isReportDisabled()) {
                VisibilityReporter.report(visible);
            }
            if (surfaceView != null) {
                surfaceView.setWallpaperVisible(visible);
            }
        }
    }
}
