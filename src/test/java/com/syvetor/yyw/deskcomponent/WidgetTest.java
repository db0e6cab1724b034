/*
 * Tests the home-screen widget and the shortcut entry screen. Both go through trampoline
 * activities that finish during setup. The run helper builds such a screen with the given intent,
 * idles the main looper and asserts that it is finishing. The tests then read which activity it
 * started.
 */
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

import com.syvetor.main.MainActivity;
import com.syvetor.yyw.R;
import com.syvetor.yyw.shortcut.ShortcutPolytechnicActivity;
import com.syvetor.yyw.shortcut.UninstallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Activity run(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void clickOnAPlacedWidgetOnAColdStartOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Places a 4x1 widget with that layout. refresh must then push views onto it that carry
        // the click handler.
        int id = widgets.createWidget(RechargeAppWidgetProvider4x1.class, R.layout.hh_yyw_widget_recharge_4x1);
        RechargeAppWidgetProvider4x1.refresh(app);
        // Drops starts recorded earlier, so the next started activity read is the one the click
        // produced.
        shadowOf(app).clearNextStartedActivities();
        widgets.getViewFor(id).findViewById(R.id.widget_root).performClick();
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetPolytechnicActivity.class.getName(), click.getComponent().getClassName());
        run(WidgetPolytechnicActivity.class, click);
        // The widget screen, run with the click's intent, must go on to open the main activity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uninstallShortcutOpensTheUninstallPageAndAnyOtherIntentNothing() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        // The first intent must lead to the uninstall page with an entry-type extra; an intent
        // with no action must start nothing.
        Activity shortcut = run(ShortcutPolytechnicActivity.class, new Intent(""));
        Intent opened = shadowOf(shortcut).getNextStartedActivity();
        assertEquals(UninstallActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.hasExtra(UninstallActivity.UNINSTALL_ENTER_TYPE));

        // This screen still finishes but opens nothing.
        Activity other = run(ShortcutPolytechnicActivity.class, new Intent());
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
