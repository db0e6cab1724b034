/*
 * Builds a notification RemoteViews from a fixed layout whose buttons open
 * YYWNotificationPolytechnicActivity. Each button gets its own action and a request code derived
 * from a decoded string. The constructor also sets the visibility of a padding view, and
 * applyPaddingAndNotify repeats that step so later calls pick up a changed preference.
 */
package com.syvetor.yyw.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.SplashPreferences;
import com.syvetor.vipgift.KeyDecoder;
import com.syvetor.yyw.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class YYWNotificationRemoteViews1 extends IYYWNotificationRemoteViews {

    /**
     * These action constants are decoded once, when the class is loaded.
     */
    static final String ACTION_MAIN = KeyDecoder.decode(new byte[]{},
            new byte[]{});
    static final String ACTION_LEFT = KeyDecoder.decode(new byte[]{}, new byte[]{});
    static final String ACTION_RIGHT = KeyDecoder.decode(new byte[]{}, new byte[]{});

    public YYWNotificationRemoteViews1(Context context) {
        super(context.getPackageName(), R.layout.hh_yyw_notification_view_1);

        Intent intent = new Intent(
                KeyDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setClass(AppContextHolder.getContext(), com.syvetor.yyw.notification.YYWNotificationPolytechnicActivity.class);
        // The request code is the hashCode of a decoded string, so it stays the same across runs.
        // With FLAG_UPDATE_CURRENT, rebuilding the views reuses any matching PendingIntent and
        // updates its extras rather than creating a new one.
        int requestCode = KeyDecoder.decode(new byte[]{}, new byte[]{}).hashCode();
        // The analytics helper is called before and after PendingIntent.getActivity with the same
        // arguments, bracketing the creation so the push auto-tracking can record it.
        PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.iv_l_btn, pendingIntent);

        Intent leftIntent = new Intent(
                KeyDecoder.decode(new byte[]{}, new byte[]{}));
        leftIntent.setClass(AppContextHolder.getContext(), com.syvetor.yyw.notification.YYWNotificationPolytechnicActivity.class);
        int leftRequestCode = KeyDecoder.decode(new byte[]{}, new byte[]{}).hashCode();
        PushAutoTrackHelper.hookIntentGetActivity(context, leftRequestCode, leftIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent leftPendingIntent = PendingIntent.getActivity(context, leftRequestCode,
                leftIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(leftPendingIntent, context, leftRequestCode, leftIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.iv_l_btn, leftPendingIntent);

        Intent rightIntent = new Intent(
                KeyDecoder.decode(new byte[]{}, new byte[]{}));
        rightIntent.setClass(AppContextHolder.getContext(), com.syvetor.yyw.notification.YYWNotificationPolytechnicActivity.class);
        int rightRequestCode = KeyDecoder.decode(new byte[]{}, new byte[]{}).hashCode();
        PushAutoTrackHelper.hookIntentGetActivity(context, rightRequestCode, rightIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent rightPendingIntent = PendingIntent.getActivity(context, rightRequestCode,
                rightIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(rightPendingIntent, context, rightRequestCode, rightIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.iv_r_btn, rightPendingIntent);

        // setInt invokes the view method named by the decoded string with View.GONE or
        // View.VISIBLE, depending on the SplashPreferences flag read at this moment.
        if (SplashPreferences.shouldHidePadding()) {
            setInt(R.id.b_padding, KeyDecoder.decode(
                    new byte[]{},
                    new byte[]{}), View.GONE);
        } else {
            setInt(R.id.b_padding, KeyDecoder.decode(
                    new byte[]{},
                    new byte[]{}), View.VISIBLE);
        }
    }

    @Override
    public void applyPaddingAndNotify(ResultCallback<String> runnable) {
        // The padding visibility is re-read from SplashPreferences on every call, so a preference
        // changed after construction takes effect here.
        if (SplashPreferences.shouldHidePadding()) {
            setInt(R.id.b_padding, KeyDecoder.decode(
                    new byte[]{},
                    new byte[]{}), View.GONE);
        } else {
            setInt(R.id.b_padding, KeyDecoder.decode(
                    new byte[]{},
                    new byte[]{}), View.VISIBLE);
        }
        // The callback is invoked only after the padding update has been applied to these views.
        runnable.onResult("");
    }
}
