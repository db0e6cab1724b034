/*
 * Covers the persistent notification. The application starts a service at launch, the service
 * moves to the foreground with custom remote views, and a click goes through a trampoline screen.
 * It also checks that CallbackHub posts its callbacks to the main looper instead of running them
 * inline.
 */
package com.syvetor.yyw.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.syvetor.main.MainActivity;
import com.syvetor.yyw.R;
import com.syvetor.yyw.manger.CallbackHub;
import com.syvetor.yyw.service.HBService;
import com.syvetor.yyw.splash.SplashState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void theAppStartsTheServiceWhichShowsTheNotificationInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // Relies on the application having started the service during test setup; no code in this
        // test starts it.
        Intent started = shadowOf(app).getNextStartedService();   // started by the application at its start
        assertEquals(HBService.class.getName(), started.getComponent().getClassName());

        HBService service = Robolectric.buildService(HBService.class, started).create().get();
        // START_STICKY asks the system to restart the service after it is killed. The call must
        // also put the service in the foreground under the helper's notification id.
        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(NotificationHelper.getInstance().getNotificationId(), shadowOf(service).getLastForegroundNotificationId());
        // The content view must be the custom remote views built from the first notification
        // layout.
        assertTrue(notification.contentView instanceof YYWNotificationRemoteViews1);
        assertEquals(R.layout.hh_yyw_notification_view_1, notification.contentView.getLayoutId());

        // Posting the same notification under its id makes it active in the manager, so
        // startServiceIfNeeded starts nothing.
        app.getSystemService(NotificationManager.class).notify(NotificationHelper.getInstance().getNotificationId(), notification);
        HBService.startServiceIfNeeded();
        assertNull(shadowOf(app).getNextStartedService());   // shown already: not started again
    }

    @Test
    public void remoteViewsApplyThePaddingAndCallBack() {
        List<String> results = new ArrayList<>();
        // applyPaddingAndNotify must call the consumer synchronously, exactly once.
        new YYWNotificationRemoteViews1(RuntimeEnvironment.getApplication()).applyPaddingAndNotify(results::add);
        assertEquals(List.of(""), results);
    }

    @Test
    public void aClickOnAColdStartOpensTheLaunchScreenAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // Earlier starts are cleared, so the next one read is the click's.
        shadowOf(app).clearNextStartedActivities();
        Activity click = Robolectric.buildActivity(YYWNotificationPolytechnicActivity.class, new Intent("")).setup().get();
        assertTrue(click.isFinishing());
        // The static SplashState.source must hold the expected value once the click screen has
        // run.
        assertEquals("", SplashState.source);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void callbackHubPostsEachRegisteredCallbackOnce() {
        List<String> ran = new ArrayList<>();
        Runnable kept = () -> ran.add("kept");
        Runnable removed = () -> ran.add("removed");
        CallbackHub hub = CallbackHub.getInstance();
        hub.addCallback(kept);
        hub.addCallback(removed);
        // A callback removed before dispatch must not run, even though it was added.
        hub.removeCallback(removed);
        hub.dispatchAll();
        // dispatchAll only posts, so nothing runs until the main looper is idled.
        assertEquals(List.of(), ran);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("kept"), ran);
        // Removed at the end because the hub is a shared instance that outlives this test.
        hub.removeCallback(kept);
    }
}
