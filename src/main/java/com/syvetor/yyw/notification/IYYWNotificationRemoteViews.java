package com.syvetor.yyw.notification;

import android.widget.RemoteViews;

import com.syvetor.basis.callback.ResultCallback;

/** The content view of the app's resident notification. */
public abstract class IYYWNotificationRemoteViews extends RemoteViews {

    public IYYWNotificationRemoteViews(String packageName, int layoutId) {
        super(packageName, layoutId);
    }

    /** Applies the bottom padding again, then calls back. */
    public abstract void applyPaddingAndNotify(ResultCallback<String> runnable);
}
