/*
 * Runs a caller's callback once a transparent activity with no layout comes to the foreground,
 * then closes that activity straight away. start keeps the callback in a static field and launches
 * the activity. onResume finishes the activity, runs the stored callback and clears the field.
 */
package com.syvetor.yyw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.base.activity.BaseTransparentActivity;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.KeyDecoder;

@Route(path = "/gz_yyw/main/ShowSplashScreenActivity")
public class ShowSplashScreenActivity extends BaseTransparentActivity {

    /**
     * Static and shared by every instance, so only one callback waits at a time, and it survives
     * until the next onResume.
     */
    private static Runnable mCallback;

    public static void start(Activity activity, Runnable callback) {

        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }

        // A callback from an earlier start whose screen has not resumed yet runs now, so replacing
        // it does not drop it.
        if (mCallback != null) {
            mCallback.run();
        }

        mCallback = callback;

        if (activity == null) {
            Context context = AppContextHolder.getContext();
            Intent intent = new Intent(context, ShowSplashScreenActivity.class);
            // Starting an activity from a non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            activity.startActivity(new Intent(activity, ShowSplashScreenActivity.class));
            // Zero animations keep the brief screen from showing a transition.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected int layoutResID() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screen closes at once; it only serves to run the pending callback.
        finish();
        if (mCallback != null) {
            mCallback.run();
            // Clearing the field makes each callback run once, so a later resume or start does not
            // run it again.
            mCallback = null;
            KeyDecoder.decode(new byte[]{}, new byte[]{});
            KeyDecoder.decode(new byte[]{}, new byte[]{});

        }

    }
}
