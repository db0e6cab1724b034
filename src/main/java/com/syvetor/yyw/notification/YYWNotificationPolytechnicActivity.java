/*
 * Routes taps on the app's notification views into a splash screen and then into the app. Work
 * runs in one posted UI-thread task. It reads the intent action and compares it, in order, against
 * a chain of decoded constants. Each matching branch records a tracker event, shows a splash
 * through SplashAdManager, and continues in the splash callback. The callback usually sets
 * SplashState.source and then calls launchApp, which lets the notification service handle the
 * action first. The activity finishes itself as soon as a branch has been picked, so it shows no
 * UI of its own.
 */
package com.syvetor.yyw.notification;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.ActivityLauncher;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DeviceUtils;
import com.syvetor.vipgift.KeyDecoder;
import com.syvetor.yyw.manger.SplashAdManager;
import com.syvetor.yyw.splash.SplashReporter;
import com.syvetor.yyw.splash.SplashState;
import com.syvetor.yyw.splash.SplashTracker;
import com.syvetor.yyw.utils.NotificationPermissionUtils;
import com.syvetor.yyw.utils.SplashSettings;

public class YYWNotificationPolytechnicActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The whole dispatch is posted as one task, so getIntent(), the cold-start check and
        // finish() run together on the main thread after super.onCreate has returned.
        ThreadUtils.runOnUiThread(() -> {
            String action = getIntent().getAction();

            // 判断冷启动还是热启动
            boolean coldStartUp = NotificationPermissionUtils.INSTANCE.isColdStartUp(this);

            // Actions are tested in order and only the first match runs; an action that matches
            // none of these constants skips tracking and splash entirely and simply reaches
            // finish().
            if (KeyDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                SplashTracker.track(1, "");
                setCustomSplashPosition(coldStartUp, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean s) {
                        SplashState.source = KeyDecoder.decode(new byte[]{}, new byte[]{});

                        launchApp(coldStartUp,
                                action);
                    }
                });
            } else if (KeyDecoder.decode(new byte[]{}, new byte[]{}).equals(action)
                    || KeyDecoder.decode(new byte[]{}, new byte[]{})
                    .equals(action)) {
                SplashTracker.track(1, "");
                setCustomSplashPosition(coldStartUp, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean s) {
                        SplashState.source = KeyDecoder.decode(new byte[]{}, new byte[]{});

                        launchApp(coldStartUp,
                                action);
                    }
                });
            } else if (KeyDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                SplashTracker.track(1, "");
                setCustomSplashPosition(coldStartUp, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean s) {
                        if (!ComponentManager.Companion.getProvider().getNotificationService().handleNotificationAction(action)) {
                            SplashState.source = KeyDecoder.decode(new byte[]{}, new byte[]{});
                            if (!coldStartUp) {
                                if (ComponentManager.Companion.getProvider().getAppService()
                                        .isMainActivity(ActivityUtils.getTopActivity())) {
                                    SplashSettings.INSTANCE.openMainPage(false, false);
                                } else {
                                    SplashSettings.INSTANCE.openMainPage(true, false);
                                }
                            } else {
                                SplashSettings.INSTANCE.openMainPage(false, false);
                            }
                        }
                    }
                });
            } else if (KeyDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                // This branch and the next record tracker category 2, where the branches above
                // record 1 and the overlay branch records 3.
                SplashTracker.track(2, "");
                setCustomSplashPosition(coldStartUp, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean s) {
                        SplashState.source = KeyDecoder.decode(new byte[]{}, new byte[]{});

                        launchApp(
                                coldStartUp,
                                action);
                    }
                });
            } else if (KeyDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                SplashTracker.track(2, "");
                setCustomSplashPosition(coldStartUp, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean s) {
                        SplashState.source = KeyDecoder.decode(new byte[]{}, new byte[]{});
                        // Unlike the other branches, this one does not go through launchApp. It
                        // only stores a splash action in SplashSettings after setting the source.
                        SplashSettings.INSTANCE.setSplashAction(KeyDecoder.decode(new byte[]{}, new byte[]{}), false);

                    }
                });
            } else if (KeyDecoder.decode(new byte[]{}, new byte[]{}).equals(
                    action)
                    || KeyDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                // 横幅监听统计
                SplashTracker.track(3,
                        OverlayController.getInstance().getTag());

                // Overlay taps use the overlay variant, which differs only in which cold-start
                // report it sends; the tracker event above carries the overlay controller's
                // current tag.
                setOverlayNotificationSplashPosition(coldStartUp, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean s) {
                        // The overlay controller is told the splash was shown before the source is
                        // set and the app is launched.
                        OverlayController.getInstance().onSplashShown();
                        SplashState.source = KeyDecoder.decode(new byte[]{}, new byte[]{});
                        launchApp(
                                coldStartUp,
                                action);
                    }
                });
            }

            // The activity finishes while the splash may still be pending, so each onResult
            // callback above can run after this activity is gone and must not depend on it.
            finish();
        });
    }

    /**
     * The notification service gets the first chance at the action; the app is launched only when
     * handleNotificationAction returns false.
     */
    private void launchApp(boolean coldStartUp,
                           String action) {
        if (!ComponentManager.Companion.getProvider().getNotificationService().handleNotificationAction(action)) {
            launchAppInternal(coldStartUp);
        }
    }

    private static void launchAppInternal(boolean coldStartUp) {
        // On a warm start, nothing is opened if the main activity is already on top; otherwise an
        // ARouter route is opened. A cold start instead launches the app by package name.
        if (!coldStartUp) {
            boolean onlyListenFsm = ComponentManager.Companion.getProvider().getAppService().isMainActivity(ActivityUtils.getTopActivity());
            if (!onlyListenFsm) {
                ARouter.getInstance().build(
                        KeyDecoder.decode(new byte[]{}, new byte[]{})).navigation();
            }
        } else {
            ActivityLauncher.launch(AppContextHolder.getContext(), com.blankj.utilcode.util.AppUtils.getAppPackageName());
        }
    }

    /**
     * Sends a cold-start report only when isColdStart is true, then asks SplashAdManager to show a
     * splash keyed by a decoded constant and the device id, passing the callback through.
     */
    private void setCustomSplashPosition(boolean isColdStart, ResultCallback<Boolean> callback) {
        if (isColdStart) {
            SplashReporter.reportColdStart();
        }

        SplashAdManager.getInstance().showSplash(KeyDecoder.decode(new byte[]{}, new byte[]{}),
                DeviceUtils.getInstance().getDeviceId(), callback);
    }


    /**
     * 设置横幅通知监听的开屏设置
     * Overlay splash position
     */
    private void setOverlayNotificationSplashPosition(boolean isColdStart, ResultCallback<Boolean> callback) {
        if (isColdStart) {
            SplashReporter.reportOverlayStart();
        }

        SplashAdManager.getInstance().showSplash(KeyDecoder.decode(new byte[]{}, new byte[]{}),
                DeviceUtils.getInstance().getDeviceId(), callback);
    }

}
