package com.syvetor.yyw.deskcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.syvetor.main.MainActivity;
import com.syvetor.yyw.R;
import com.syvetor.yyw.event.WidgetClickEvent;
import com.syvetor.yyw.shortcut.ShortcutPolytechnicActivity;
import com.syvetor.yyw.shortcut.UninstallActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onWidgetClick(WidgetClickEvent event) {
        events.add(event);
    }

    private Activity run(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void placedWidgetShowsItsViewAndItsClickOpensTheHandler() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(RechargeAppWidgetProvider4x1.class, R.layout.hh_yyw_widget_recharge_4x1);
        RechargeAppWidgetProvider4x1.refresh(app);
        View view = widgets.getViewFor(id);
        shadowOf(app).clearNextStartedActivities();
        view.findViewById(R.id.widget_root).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetPolytechnicActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(BaseAppWidgetProvider.ACTION_CLICK, opened.getAction());
    }

    @Test
    public void clickIsPostedOnEventBus() {
        EventBus.getDefault().register(this);
        try {
            run(WidgetPolytechnicActivity.class, new Intent(BaseAppWidgetProvider.ACTION_CLICK));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
    }

    @Test
    public void openAppActionOnAColdStartOpensTheLaunchScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        run(WidgetPolytechnicActivity.class, new Intent(""));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uninstallShortcutOpensTheUninstallPageAndAnyOtherIntentNothing() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        Activity shortcut = run(ShortcutPolytechnicActivity.class, new Intent(""));
        Intent opened = shadowOf(shortcut).getNextStartedActivity();
        assertEquals(UninstallActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.hasExtra(UninstallActivity.UNINSTALL_ENTER_TYPE));

        Activity other = run(ShortcutPolytechnicActivity.class, new Intent());
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
