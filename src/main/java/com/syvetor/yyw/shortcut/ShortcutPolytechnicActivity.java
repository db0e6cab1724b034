package com.syvetor.yyw.shortcut;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.utils.DeviceUtils;
import com.syvetor.basis.utils.thread.ThreadUtil;
import com.syvetor.vipgift.KeyDecoder;
import com.syvetor.yyw.activity.RedPocketReceivedActivity;
import com.syvetor.yyw.manger.SplashAdManager;
import com.syvetor.yyw.splash.SplashPager;
import com.syvetor.yyw.splash.SplashState;
import com.syvetor.yyw.utils.SplashNavigator;
import com.syvetor.yyw.utils.SplashSettings;

public class ShortcutPolytechnicActivity extends BaseActivity {

    public static final String ACTION_CLICK_SHORTCUT_UNINSTALL = KeyDecoder.decode(new byte[]{}, new byte[]{});

    public static final String ACTION_CLICK_SHORTCUT_DELETE = KeyDecoder.decode(new byte[]{}, new byte[]{});

    public static final String ACTION_CLICK_SHORTCUT_REMOVE = KeyDecoder.decode(new byte[]{}, new byte[]{});

    public static final String ACTION_CLICK_SHORTCUT_TEST = KeyDecoder.decode(new byte[]{}, new byte[]{});

    //红包的入口
    public static final String ACTION_CLICK_SHORTCUT_REDPACK = KeyDecoder.decode(new byte[]{}, new byte[]{});

    //提现的入口
    public static final String ACTION_CLICK_SHORTCUT_WITHDRAW = KeyDecoder.decode(new byte[]{}, new byte[]{});

    public static final String SHORTCUT_EXTRA = KeyDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SHORTCUT_EXTRA_FIRST_IN = KeyDecoder.decode(new byte[]{}, new byte[]{});

    public static boolean isNeedLaunchAdPage = false;

    public static boolean isNoNeedSplashScreenA2 = false;

    public static boolean launchAppByShortcut = false;

    private void checkFinishUninstallActivity() {
        ActivityUtils.finishActivity(UninstallActivity.class);
    }

    private void startActivityInternal(Intent startIntent) {
        SplashState.lastAction = KeyDecoder.decode(new byte[]{}, new byte[]{});
        startActivity(startIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        ThreadUtil.post(() -> {
            if (ACTION_CLICK_SHORTCUT_UNINSTALL.equals(intent.getAction())) {
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;
                KeyDecoder.decode(new byte[]{}, new byte[]{});
                KeyDecoder.decode(new byte[]{}, new byte[]{});
                checkFinishUninstallActivity();
                SplashAdManager.getInstance().loadAd(KeyDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getInstance().getDeviceId(), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        // 无论成功与否都跳转
                        Intent intent = new Intent(ShortcutPolytechnicActivity.this, UninstallActivity.class);
                        intent.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE
                                , KeyDecoder.decode(new byte[]{}, new byte[]{}));
                        startActivityInternal(intent);
                    }
                });
            } else if (ACTION_CLICK_SHORTCUT_DELETE.equals(intent.getAction())) {
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;
                KeyDecoder.decode(new byte[]{}, new byte[]{});
                KeyDecoder.decode(new byte[]{}, new byte[]{});
                checkFinishUninstallActivity();
                SplashAdManager.getInstance().loadAd(KeyDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getInstance().getDeviceId(), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        // 无论成功与否都跳转
                        Intent intent = new Intent(ShortcutPolytechnicActivity.this, UninstallActivity.class);
                        intent.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE
                                , KeyDecoder.decode(new byte[]{}, new byte[]{}));
                        startActivityInternal(intent);
                    }
                });

            } else if (ACTION_CLICK_SHORTCUT_REMOVE.equals(intent.getAction())) {
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;
                KeyDecoder.decode(new byte[]{}, new byte[]{});
                KeyDecoder.decode(new byte[]{}, new byte[]{});
                checkFinishUninstallActivity();
                SplashAdManager.getInstance().loadAd(KeyDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getInstance().getDeviceId(), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        // 无论成功与否都跳转
                        Intent intent = new Intent(ShortcutPolytechnicActivity.this, UninstallActivity.class);
                        intent.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE
                                , KeyDecoder.decode(new byte[]{}, new byte[]{}));
                        startActivityInternal(intent);
                    }
                });

            } else if (ACTION_CLICK_SHORTCUT_REDPACK.equals(intent.getAction())) {
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;

                KeyDecoder.decode(new byte[]{}, new byte[]{});
                KeyDecoder.decode(new byte[]{}, new byte[]{});
                SplashAdManager.getInstance().loadAd(KeyDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getInstance().getDeviceId(), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        SplashPager.setPage(KeyDecoder.decode(new byte[]{}, new byte[]{}));
                        SplashPager.showPage(KeyDecoder.decode(new byte[]{}, new byte[]{}));
                        SplashState.lastAction = KeyDecoder.decode(new byte[]{}, new byte[]{});
                        SplashNavigator.instance.openRedPocket(RedPocketReceivedActivity.Companion.getLaunchTarget());
                    }
                });
            } else if (ACTION_CLICK_SHORTCUT_WITHDRAW.equals(intent.getAction())) {
                isNeedLaunchAdPage = true;
                isNoNeedSplashScreenA2 = true;
                launchAppByShortcut = true;
                KeyDecoder.decode(new byte[]{}, new byte[]{});
                KeyDecoder.decode(new byte[]{}, new byte[]{});
                SplashAdManager.getInstance().loadAd(KeyDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getInstance().getDeviceId(), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        SplashState.lastAction = KeyDecoder.decode(new byte[]{}, new byte[]{});
                        SplashSettings.INSTANCE.openMainPage(false, false);
                    }
                });
            } else if (ACTION_CLICK_SHORTCUT_TEST.equals(intent.getAction())) {
                KeyDecoder.decode(new byte[]{}, new byte[]{});
                KeyDecoder.decode(new byte[]{}, new byte[]{});
                ComponentManager.Companion.getProvider().getTestHelper().runTest();
            } else {
                KeyDecoder.decode(new byte[]{}, new byte[]{});
                String message = KeyDecoder.decode(new byte[]{}, new byte[]{}) + getIntent();
            }
            finish();
        });
    }
}
