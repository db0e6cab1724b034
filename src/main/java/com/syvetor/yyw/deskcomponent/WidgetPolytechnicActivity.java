/*
 * A short-lived trampoline activity for home-screen widget taps: onCreate applies window setup,
 * posts one task through ThreadUtil and calls finish(). The posted task picks one branch by
 * matching the intent action against a chain of decoded constants. Most branches set the shared
 * static launch flags, work out the cold-start state, request notification permission, and then
 * let the widget provider claim the action before falling back to a jump, a launch or a
 * navigation. Every run of the task ends with a config request that may start task 1.
 */
package com.syvetor.yyw.deskcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.jump.JumpManager;
import com.syvetor.basis.utils.ActivityLauncher;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.WindowUtils;
import com.syvetor.basis.utils.thread.ThreadUtil;
import com.syvetor.vipgift.KeyDecoder;
import com.syvetor.yyw.config.ConfigManager;
import com.syvetor.yyw.event.WidgetClickEvent;
import com.syvetor.yyw.launch.LaunchRecorder;
import com.syvetor.yyw.splash.SplashFlags;
import com.syvetor.yyw.splash.SplashState;
import com.syvetor.yyw.task.TaskManager;
import com.syvetor.yyw.utils.NotificationPermissionUtils;
import com.syvetor.yyw.utils.WidgetClickUtils;
import com.syvetor.yyw.utils.SplashSettings;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Never displays content of its own; each entry through onCreate ends in finish(), so all work
 * sits in the posted task and in callbacks that do not depend on this activity being visible.
 */
public class WidgetPolytechnicActivity extends BaseActivity {
    /**
     * Public static flag shared with other code. The launch branches set it to true; the
     * ACTION_CLICK and scan branches leave it unchanged, and nothing here resets it to false.
     */
    public static boolean launchAppByClickWidget = false;
    /**
     * Every action branch except ACTION_CLICK sets this to false before continuing; no path here
     * sets it to true.
     */
    public static boolean needHotStartAdPage = false;

    /**
     * Builds a one-entry JSON object from decoded key and value strings and passes its text form
     * to JumpManager; the launch branch calls it just before openAdPageInternal.
     */
    public static void goToBigWheel() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KeyDecoder.decode(new byte[]{}, new byte[]{}), KeyDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JumpManager.getInstance().jump(jsonObject.toString());
    }

    /**
     * Same build-and-jump sequence as goToBigWheel with its own decoded pair; three of the action
     * branches call it before openAdPageInternal.
     */
    public static void goToGetRedPocket() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KeyDecoder.decode(new byte[]{}, new byte[]{}), KeyDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JumpManager.getInstance().jump(jsonObject.toString());
    }

    public static void goToScanPage(Context context) {
        // When the target package is missing, a short toast is shown and nothing is launched.
        if (!AppUtils.isAppInstalled(KeyDecoder.decode(new byte[]{}, new byte[]{}))) {
            ToastUtils.showShort(KeyDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        try {
            // getLaunchIntentForPackage can return null, so the extra is attached only to a
            // resolved intent; any exception from resolving or starting is caught and dropped, so
            // the calling branch completes either way.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(KeyDecoder.decode(new byte[]{}, new byte[]{}));
            if(intent!=null){intent.putExtra(KeyDecoder.decode(new byte[]{}, new byte[]{}), true);}
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }


    /**
     * 跳转到支付宝
     */
    private final void gotoZfbScanPage() {
        // Same installed-package guard as goToScanPage, but the start below has no try block, so a
        // failed start propagates to the caller.
        if (!AppUtils.isAppInstalled(KeyDecoder.decode(new byte[]{}, new byte[]{}))) {
            ToastUtils.showShort(KeyDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        Intent intent = new Intent();
        intent.setAction(KeyDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setData(Uri.parse(KeyDecoder.decode(new byte[]{}, new byte[]{})));
        startActivity(intent);
    }

    /**
     * 是否是是冷启动 APP
     */
    private boolean isColdStartUp() {
        // The result depends only on this activity list. Only the return statement decides it; the
        // decode calls and the size() call just below do not affect the result.
        List<Activity> activities = ActivityUtils.getActivityList();
        KeyDecoder.decode(new byte[]{}, new byte[]{});
        if (KeyDecoder.decode(new byte[]{}, new byte[]{}) + activities == null) {
            KeyDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            activities.size();
        }
        // Worked cases: an empty or null list gives true; a list holding only this activity gives
        // true (size 1 and get(0) is this); a list holding one other activity gives false; two or
        // more activities give false.
        return (activities == null || activities.size() < 2)
                // 只有当前界面这一个界面
                && (activities == null || activities.size() != 1 || activities.get(0) == WidgetPolytechnicActivity.this);


    }

    /**
     * Cold start relaunches the app's own package through ActivityLauncher. On a hot start, it
     * navigates to a decoded route only when the top activity is not the main activity; if main is
     * already on top, nothing happens.
     */
    public static void openAdPageInternal(boolean isColdStartUp) {
        if (isColdStartUp) { // 冷启动状态
            ActivityLauncher.launch(AppContextHolder.getContext(),
                    AppUtils.getAppPackageName());
        } else { // 非冷启动状态
            if (!ComponentManager.Companion.getInstance().getMainProvider().isMainActivity(ActivityUtils.getTopActivity())) {
                ARouter.getInstance().build(KeyDecoder.decode(new byte[]{}, new byte[]{})).navigation();
            }
        }
    }

    /**
     * Runs the runnable at once on the calling thread and ignores null; it adds no thread switch
     * or delay.
     */
    private static void uesWXDo(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        runnable.run();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before the task is posted, while the activity is still alive.
        WindowUtils.apply(WidgetPolytechnicActivity.this);
        // The lambda reads getIntent() and captures action as an effectively final local, which
        // lets the anonymous callbacks below use it after this method has returned.
        ThreadUtil.post(() -> {
            if (getIntent() != null) {
                String action = getIntent().getAction();

                // The branches form an if/else-if chain, so only the first matching action runs. A
                // null action matches none of them, and only the config request runs.
                if (BaseAppWidgetProvider.ACTION_CLICK.equals(action)) {
                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                    // This branch only sends the click event and sets the widget-launch markers;
                    // it requests no permission, opens no page and leaves both static flags
                    // unchanged.
                    EventBus.getDefault().post(new WidgetClickEvent());
                    WidgetClickUtils.onWidgetClick();
                    SplashFlags.setFromWidget(true);
                    LaunchRecorder.setWidgetLaunch(true);

                } else if (KeyDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                    KeyDecoder.decode(new byte[]{}, new byte[]{});

                    needHotStartAdPage = false;
                    // 设置打开APP的标记
                    launchAppByClickWidget = true;
                    // Computed before the permission request and captured by the callback, so the
                    // launch decision uses the activity stack at tap time rather than the stack
                    // after the permission flow.
                    boolean isColdStartUp = isColdStartUp();
                    NotificationPermissionUtils.INSTANCE.requestPermission(isColdStartUp, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean hasNotificationPermission) {
                            // Unlike the other launch branches, this one also records the widget
                            // open and refreshes the 4x1 widget before the launch logic runs.
                            LaunchRecorder.recordWidgetOpen();
                            RechargeAppWidgetProvider4x1.refresh(AppContextHolder.getContext());

                            uesWXDo(new Runnable() {
                                @Override
                                public void run() {
                                    SplashState.launchSource = KeyDecoder.decode(new byte[]{}, new byte[]{});

                                    // handleAction returning true means the widget provider took
                                    // over the action, and the fallback launch is skipped; the
                                    // fallback runs whatever Boolean the permission callback
                                    // received.
                                    if (!ComponentManager.Companion.getInstance().getWidgetProvider().handleAction(action)) {
                                        openAdPageInternal(isColdStartUp);
                                    }
                                }
                            });
                        }
                    });
                } else if (KeyDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                    KeyDecoder.decode(new byte[]{}, new byte[]{});

                    needHotStartAdPage = false;
                    // The scan branch opens the external app directly; it does not touch
                    // launchAppByClickWidget and does not wait for the permission request.
                    goToScanPage(WidgetPolytechnicActivity.this);
                } else if (KeyDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                    // 设置打开APP的标记
                    needHotStartAdPage = false;
                    launchAppByClickWidget = true;
                    boolean isColdStartUp = isColdStartUp();
                    NotificationPermissionUtils.INSTANCE.requestPermission(isColdStartUp, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean hasNotificationPermission) {
                            uesWXDo(new Runnable() {
                                @Override
                                public void run() {
                                    SplashState.launchSource = KeyDecoder.decode(new byte[]{}, new byte[]{});

                                    if (!ComponentManager.Companion.getInstance().getWidgetProvider().handleAction(action)) {
                                        // The jump request is issued first, then the app is
                                        // launched or navigated according to the captured
                                        // cold-start state.
                                        goToBigWheel();
                                        openAdPageInternal(isColdStartUp);
                                    }
                                }
                            });
                        }
                    });
                } else if (KeyDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                    KeyDecoder.decode(new byte[]{}, new byte[]{});

                    needHotStartAdPage = false;
                    // 设置打开APP的标记
                    launchAppByClickWidget = true;
                    boolean isColdStartUp = isColdStartUp();
                    NotificationPermissionUtils.INSTANCE.requestPermission(isColdStartUp, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean hasNotificationPermission) {
                            uesWXDo(new Runnable() {
                                @Override
                                public void run() {
                                    SplashState.launchSource = KeyDecoder.decode(new byte[]{}, new byte[]{});

                                    if (!ComponentManager.Companion.getInstance().getWidgetProvider().handleAction(action)) {
                                        goToGetRedPocket();
                                        openAdPageInternal(isColdStartUp);
                                    }
                                }
                            });
                        }
                    });
                } else if (KeyDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                    KeyDecoder.decode(new byte[]{}, new byte[]{});

                    needHotStartAdPage = false;
                    // 设置打开APP的标记
                    launchAppByClickWidget = true;
                    // Unlike the other branches, this one takes its cold-start state from
                    // NotificationPermissionUtils instead of the local isColdStartUp method.
                    boolean isColdStartUp = NotificationPermissionUtils.INSTANCE.isColdStartUp(WidgetPolytechnicActivity.this);
                    NotificationPermissionUtils.INSTANCE.requestPermission(isColdStartUp, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean hasNotificationPermission) {
                            uesWXDo(new Runnable() {
                                @Override
                                public void run() {
                                    SplashState.launchSource = KeyDecoder.decode(new byte[]{}, new byte[]{});
                                    if (!ComponentManager.Companion.getInstance().getWidgetProvider().handleAction(action)) {
                                        // Worked cases: on a hot start with the main activity on
                                        // top, openMainPage(false, false) is called; on a hot
                                        // start with another activity on top, openMainPage(true,
                                        // false) is called; on a cold start, openMainPage(false,
                                        // false) is called.
                                        if (!isColdStartUp) {
                                            boolean isTryHotOptimize = ComponentManager.Companion.getInstance().getMainProvider().isMainActivity(ActivityUtils.getTopActivity());
                                            if (isTryHotOptimize) {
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
                        }
                    });
                } else if (KeyDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                    KeyDecoder.decode(new byte[]{}, new byte[]{});

                    needHotStartAdPage = false;
                    // 设置打开APP的标记
                    launchAppByClickWidget = true;
                    boolean isColdStartUp = isColdStartUp();
                    NotificationPermissionUtils.INSTANCE.requestPermission(isColdStartUp, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean hasNotificationPermission) {
                            uesWXDo(new Runnable() {
                                @Override
                                public void run() {
                                    SplashState.launchSource = KeyDecoder.decode(new byte[]{}, new byte[]{});

                                    if (!ComponentManager.Companion.getInstance().getWidgetProvider().handleAction(action)) {
                                        goToGetRedPocket();
                                        openAdPageInternal(isColdStartUp);
                                    }
                                }
                            });
                        }
                    });
                } else if (KeyDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    KeyDecoder.decode(new byte[]{}, new byte[]{});
                    KeyDecoder.decode(new byte[]{}, new byte[]{});

                    needHotStartAdPage = false;
                    // 设置打开APP的标记
                    launchAppByClickWidget = true;
                    boolean isColdStartUp = isColdStartUp();
                    NotificationPermissionUtils.INSTANCE.requestPermission(isColdStartUp, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean hasNotificationPermission) {
                            uesWXDo(new Runnable() {
                                @Override
                                public void run() {
                                    SplashState.launchSource = KeyDecoder.decode(new byte[]{}, new byte[]{});

                                    if (!ComponentManager.Companion.getInstance().getWidgetProvider().handleAction(action)) {
                                        goToGetRedPocket();
                                        openAdPageInternal(isColdStartUp);
                                    }
                                }
                            });
                        }
                    });
                }
            }

            // Runs after the action dispatch for every intent, including a missing intent or an
            // unmatched action; task 1 is executed only when the callback reports true.
            ConfigManager.getInstance().requestConfig(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    if (aBoolean) {
                        TaskManager.Companion.getInstance().execute(1);
                    }
                }
            });
        });


        // Called right after ThreadUtil.post returns, so the activity closes without waiting for
        // the posted task or any permission callback.
        finish();
    }
}
