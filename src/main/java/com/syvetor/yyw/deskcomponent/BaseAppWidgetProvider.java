/*
 * On every update, fills all of this provider's widget instances with the subclass's layout. It
 * makes the subclass's click view start WidgetPolytechnicActivity through an immutable pending
 * intent.
 */
package com.syvetor.yyw.deskcomponent;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.syvetor.vipgift.KeyDecoder;

/** A home-screen widget whose click opens WidgetPolytechnicActivity with its open-app action. */
public abstract class BaseAppWidgetProvider extends AppWidgetProvider {
    public static final String ACTION_CLICK = "com.syvetor.yyw.widget.ACTION_CLICK";

    protected abstract int layoutId();

    protected abstract int clickViewId();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId());
        // The action string comes from KeyDecoder.decode. setClass makes the intent explicit, so
        // the activity is chosen by class, not by the action.
        Intent click = new Intent(KeyDecoder.decode(new byte[]{}, new byte[]{}))
                .setClass(context, WidgetPolytechnicActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT lets all widgets of this provider share one
        // pending intent. FLAG_IMMUTABLE is required on Android 12 and later unless mutability is
        // declared.
        views.setOnClickPendingIntent(clickViewId(), PendingIntent.getActivity(context, 0, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
