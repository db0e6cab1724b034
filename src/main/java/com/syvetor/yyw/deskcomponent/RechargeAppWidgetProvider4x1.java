/*
 * Keeps the 4x1 home-screen widget in step with the app. A static call can redraw it from
 * anywhere: it collects the ids of every placed copy and runs the update on them directly. The two
 * overridden hooks give the layout and the tappable view that the base provider asks for.
 */
package com.syvetor.yyw.deskcomponent;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.syvetor.yyw.R;

/** The 4x1 home-screen widget. */
public class RechargeAppWidgetProvider4x1 extends BaseAppWidgetProvider {

    /** Redraws every placed widget of this kind. */
    public static void refresh(Context context) {
        // Redraws by calling onUpdate on a fresh provider instance, with no update broadcast; an
        // empty id array means no widget is placed and nothing is drawn.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, RechargeAppWidgetProvider4x1.class));
        new RechargeAppWidgetProvider4x1().onUpdate(context, manager, ids);
    }

    @Override
    protected int layoutId() {
        return R.layout.hh_yyw_widget_recharge_4x1;
    }

    @Override
    protected int clickViewId() {
        return R.id.widget_root;
    }
}
