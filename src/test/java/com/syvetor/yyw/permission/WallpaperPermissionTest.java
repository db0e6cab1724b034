/*
 * Tests the yyw module's permission and helper screens, each driven through a static entry point
 * whose callback appends to the answers list. openStarted takes the activity that entry point
 * started on the application and runs it. Screens that launch a system page for a result are then
 * given that result, sometimes twice or after recreation. The tests check that each caller hears
 * at most one answer and that every screen finishes.
 */
package com.syvetor.yyw.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.syvetor.main.MainActivity;
import com.syvetor.yyw.R;
import com.syvetor.yyw.activity.ShowSplashScreenActivity;
import com.syvetor.yyw.activity.YYWTransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPermissionTest {
    private final List<String> answers = new ArrayList<>();

    /**
     * Reads the start without idling the main looper, so entry points used with this helper must
     * start their screen during the call.
     */
    private Activity openStarted(Class<? extends Activity> screen) {
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void wallpaperFlowStartsThenAnswersOnceWhenTheChooserReturns() {
        WallPagerCheckPermissionActivity.checkPermission(false, new WallPagerCheckPermissionActivity.WallPagerCallback() {
            public void onFlowStart() { answers.add("flowStart"); }
            public void onWallpaperPending() { answers.add("pending"); }
            public void onGranted() { answers.add("granted"); }
            public void onDenied() { answers.add("denied"); }
            public void onFlowBegin() { answers.add("flowBegin"); }
            public void onResumed() { answers.add("resumed"); }
        });
        Activity screen = openStarted(WallPagerCheckPermissionActivity.class);
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // The chooser launch must use the screen class's hashCode as its request code.
        assertEquals(WallPagerCheckPermissionActivity.class.hashCode(), chooser.requestCode);
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // A second delivery of the same result must add nothing.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // The expected order is flowStart, resumed, flowBegin, then a single denied.
        // onWallpaperPending is not called in this run.
        assertEquals(List.of("flowStart", "resumed", "flowBegin", "denied"), answers);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void transparentScreenTakesItsTypeThroughTheAutowiredHelperAndCloses() {
        // Only create runs, with no start or resume, so the type must be read and the screen
        // finished within onCreate.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YYWTransparentActivity.class).putExtra("", "wallpaper");
        YYWTransparentActivity screen = Robolectric.buildActivity(YYWTransparentActivity.class, intent).create().get();
        // requestType must be filled from the intent extra by the autowired helper.
        assertEquals("wallpaper", screen.requestType);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void splashScreenRunsTheCallbackOnResumeAndASecondStartRunsThePendingOne() {
        Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A start with no activity runs its callback at once. A start from top only records an
        // intent and keeps its callback pending until the splash screen runs.
        ShowSplashScreenActivity.start(null, () -> answers.add("first"));
        ShowSplashScreenActivity.start(top, () -> answers.add("second"));
        assertEquals(List.of("first"), answers);
        Intent started = shadowOf(top).getNextStartedActivity();
        // Running the splash screen through resume calls the pending second callback, and the
        // screen finishes.
        Activity splash = Robolectric.buildActivity(ShowSplashScreenActivity.class, started).setup().get();
        assertEquals(List.of("first", "second"), answers);
        assertTrue(splash.isFinishing());
    }

    private final CanDrawOverlaysPermissionActivity.OverlayPermissionCallback overlayCallback = new CanDrawOverlaysPermissionActivity.OverlayPermissionCallback() {
        public void onGranted() { answers.add("granted"); }
        public void onDenied() { answers.add("denied"); }
    };

    @Test
    public void overlayPermissionAnswersByTheSettingOnReturn() {
        // The shadow setting reports that overlays may be drawn, and the screen reads that setting
        // when the settings page returns.
        ShadowSettings.setCanDrawOverlays(true);
        CanDrawOverlaysPermissionActivity.checkPermission(overlayCallback);
        Activity screen = openStarted(CanDrawOverlaysPermissionActivity.class);
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(List.of("granted"), answers);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRecreatedOverlayScreenOpensTheSettingsOnceAndAResultWithNoCallerOnlyCloses() {
        CanDrawOverlaysPermissionActivity.checkPermission(overlayCallback);
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CanDrawOverlaysPermissionActivity> screen = Robolectric.buildActivity(CanDrawOverlaysPermissionActivity.class, started).setup();
        ShadowActivity.IntentForResult settings = shadowOf(screen.get()).getNextStartedActivityForResult();
        // Recreation must not relaunch the settings page with the old request code; the loop
        // checks every later start.
        screen.recreate();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(screen.get()).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(settings.requestCode, next.requestCode);
        }
        shadowOf(screen.get()).receiveResult(settings.intent, Activity.RESULT_OK, null);
        shadowOf(screen.get()).receiveResult(settings.intent, Activity.RESULT_OK, null);
        // The two deliveries to the recreated screen produce a single denied.
        assertEquals(List.of("denied"), answers);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void overlayDialogIsNotCancelableAndEachViewRunsItsOwnCallback() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawOverlayDialog dialog = new DrawOverlayDialog(activity);
        dialog.setOnOpenCallback(() -> answers.add("open"));
        dialog.setOnRejectCallback(() -> answers.add("reject"));
        dialog.setOnCloseCallback(() -> answers.add("close"));
        dialog.show();
        // The dialog must not be cancelable, so back presses and touches outside it do not dismiss
        // it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.tv_open).performClick();
        dialog.findViewById(R.id.tv_reject).performClick();
        dialog.findViewById(R.id.iv_close).performClick();
        // Each click runs only its own callback, in click order.
        assertEquals(List.of("open", "reject", "close"), answers);
        // Runs work still posted to the main looper after the clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
