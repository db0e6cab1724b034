package com.syvetor.yyw.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.thread.ThreadUtil;
import com.syvetor.vipgift.KeyDecoder;
import com.syvetor.yyw.splash.SplashReporter;
import com.syvetor.yyw.stats.WallpaperStats;
import com.syvetor.yyw.config.YYWUserGroupTestManager;
import com.syvetor.yyw.event.wallpaper.RejectWallpaperEvent;
import com.syvetor.yyw.manger.YYWStartFlowManager;
import com.syvetor.yyw.wallpager.WallpaperHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WallPagerCheckPermissionActivity extends BaseActivity {


    private static final long START_ACTIVITY_MAX_TIME = 5 * 1000;

    private static final int STORAGE_REQUEST_CODE_PERMISSION = 2;
    private static boolean needStoragePermission;

    private static WallPagerCallback permissionCallback;

    private static final int SET_LIVE_WALLPAPER_REQUEST_CODE = WallPagerCheckPermissionActivity.class.hashCode();

    private static Handler mainHandle = new Handler(Looper.getMainLooper());

    private static Runnable startActivityFailRunnable = null;

    public static boolean isLaunchOwnerPage = false;

    public static void checkPermission(boolean needStoragePermission, WallPagerCallback permissionCallback) {

        WallPagerCheckPermissionActivity.needStoragePermission = needStoragePermission;
        WallPagerCheckPermissionActivity.permissionCallback = permissionCallback;
        Context context = AppContextHolder.getContext();
        Intent it = new Intent(context, WallPagerCheckPermissionActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }


    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        mainHandle.removeCallbacksAndMessages(null);
    }

    private boolean showKpOnMainWhenStartDragBackShowADelay = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRejectWallpaperEvent(RejectWallpaperEvent rejectWallpaperEvent){


        mainHandle.removeCallbacksAndMessages(null);
        ThreadUtil.runDelayed(new Runnable() {
            @Override
            public void run() {

                if (!callGoOnAppStartFlow) {
                    KeyDecoder.decode(new byte[]{}, new byte[]{});

                    KeyDecoder.decode(new byte[]{}, new byte[]{});


                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {

                            ARouter.getInstance().build(KeyDecoder.decode(new byte[]{}, new byte[]{})).navigation();
                            ThreadUtil.runOnMain(WallPagerCheckPermissionActivity.this::goOnAppStartFlow);
                        }
                    });
                }
            }
        }, 300);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_LIVE_WALLPAPER_REQUEST_CODE) {
            goOnAppStartFlow();
        }
    }

    private boolean callGoOnAppStartFlow;

    private void goOnAppStartFlow() {

        if (callGoOnAppStartFlow) {
            return;
        }
        if (permissionCallback != null) {
            permissionCallback.onFlowBegin();
        }

        finish();
        if (permissionCallback != null) {
            if (WallpaperHelper.Checker.isActive(AppContextHolder.getContext())) {
                permissionCallback.onGranted();
            } else {
                permissionCallback.onDenied();
            }
            permissionCallback = null;
        }
        callGoOnAppStartFlow = true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        isLaunchOwnerPage = false;

        if (startActivityFailRunnable != null) {
            mainHandle.removeCallbacksAndMessages(startActivityFailRunnable);
            startActivityFailRunnable = null;
        }
        WallpaperHelper.Checker.requestLiveWallpaper(this, SET_LIVE_WALLPAPER_REQUEST_CODE, new Runnable() {
            @Override
            public void run() {
                if (permissionCallback != null) {
                    permissionCallback.onWallpaperPending();
                }

            }
        }, new Runnable() {
            @Override
            public void run() {
                if (permissionCallback != null) {
                    permissionCallback.onFlowStart();
                }
                if (needStoragePermission) {
                    ThreadUtil.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SplashReporter.report(KeyDecoder.decode(new byte[]{}, new byte[]{}));
                            ActivityCompat.requestPermissions(WallPagerCheckPermissionActivity.this, new String[]{}, STORAGE_REQUEST_CODE_PERMISSION);
                        }
                    }, 200);

                }

                startDragBackShowADelay();

                startDelayReject();
            }
        });




    }
    private void startDelayReject(){
        long []delays = YYWUserGroupTestManager.Companion.getInstance().getRejectDelays();
        if (delays == null || delays.length != 2) {
            return;
        }
        long delay = delays[0];
        if (delays[1] == 1) {
            showKpOnMainWhenStartDragBackShowADelay = true;
        } else {
            showKpOnMainWhenStartDragBackShowADelay = false;
        }

        KeyDecoder.decode(new byte[]{}, new byte[]{});

        String delayDesc = KeyDecoder.decode(new byte[]{}, new byte[]{}) + delay / 1000L
                + KeyDecoder.decode(new byte[]{}, new byte[]{});

        mainHandle.postDelayed(() -> {
            KeyDecoder.decode(new byte[]{}, new byte[]{});

            KeyDecoder.decode(new byte[]{}, new byte[]{});


            isLaunchOwnerPage = true;
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {

                    ARouter.getInstance().build(KeyDecoder.decode(new byte[]{}, new byte[]{})).navigation();
                    ThreadUtil.runDelayedWhen(new Runnable() {
                        @Override
                        public void run() {
                            goOnAppStartFlow();
                            isLaunchOwnerPage = false;
                        }
                    }, true);
                }
            });
        }, delay);
    }

    private void startDragBackShowADelay() {
        long []delays = YYWUserGroupTestManager.Companion.getInstance().getDragBackDelays();
        if (delays == null || delays.length != 2) {
            return;
        }

        long delay = delays[0];
        long delayShowLastAd = delays[1];

        KeyDecoder.decode(new byte[]{}, new byte[]{});

        String lastAdDesc = KeyDecoder.decode(new byte[]{}, new byte[]{}) + delayShowLastAd / 1000L
                + KeyDecoder.decode(new byte[]{}, new byte[]{});

        KeyDecoder.decode(new byte[]{}, new byte[]{});

        String delayDesc = KeyDecoder.decode(new byte[]{}, new byte[]{}) + delay / 1000L
                + KeyDecoder.decode(new byte[]{}, new byte[]{});


        if (delayShowLastAd >= 0) {
            mainHandle.postDelayed(() -> {
                KeyDecoder.decode(new byte[]{}, new byte[]{});

                KeyDecoder.decode(new byte[]{}, new byte[]{});

                WallpaperStats.report();
            },  delayShowLastAd);

        }

        mainHandle.postDelayed(() -> {

                KeyDecoder.decode(new byte[]{}, new byte[]{});

                KeyDecoder.decode(new byte[]{}, new byte[]{});


                isLaunchOwnerPage = true;
                YYWStartFlowManager.Companion.getInstance().startFlow(showKpOnMainWhenStartDragBackShowADelay);

        }, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionCallback != null) {
            permissionCallback.onResumed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_REQUEST_CODE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SplashReporter.reportEvent(KeyDecoder.decode(new byte[]{}, new byte[]{}), KeyDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                SplashReporter.reportEvent(KeyDecoder.decode(new byte[]{}, new byte[]{}), KeyDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    public interface WallPagerCallback {
        void onFlowStart();
        void onWallpaperPending();
        void onGranted();
        void onDenied();
        void onFlowBegin();
        void onResumed();
    }
}
