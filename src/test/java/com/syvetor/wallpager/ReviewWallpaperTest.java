/*
 * Exercises the live wallpaper and its permission screens under Robolectric. The engine test reads
 * the engine's private surface view by reflection, swaps in a BitmapSurfaceHolder and waits on its
 * posted latch. It then compares the recorded drawing calls with values computed from the display
 * metrics and a dimension resource. The other tests build the main activity or the check screens
 * and assert on started activities, request codes, result delivery and the answers the callbacks
 * record.
 */
package com.syvetor.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.widget.FrameLayout;

import com.syvetor.main.MainActivity;
import com.syvetor.step.R;
import com.syvetor.step.main.StepMain1Fragment;
import com.syvetor.step.permission.WallPagerCheckPermissionCancelActivity;
import com.syvetor.step.permission.WallPagerReviewCheckPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReviewWallpaperTest {

    @Test
    public void engineBindsTheViewToItsSurfaceAndTheViewDrawsTheBackgroundAndOverlay() throws Exception {
        ReviewLiveWallpaperService service = Robolectric.setupService(ReviewLiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // The engine is created with its own holder, and the view it binds must use that same
        // holder, as the next assertion checks.
        engine.onCreate(engine.getSurfaceHolder());
        // Reads the private field by name, so renaming it in the engine breaks this test at
        // runtime, not at compile time.
        ReviewSurfaceView view = ReflectionHelpers.getField(engine, "surfaceView");
        assertSame(engine.getSurfaceHolder(), view.getHolder());

        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(1080, 1920);
        // Replaces the holder with a bitmap-backed one so drawing can be seen. The view is then
        // marked visible and told the surface exists, and the test waits up to five seconds for a
        // posted frame; await returns false on timeout, which fails the assertion.
        view.setSurfaceHolder(surface);
        view.setVisible(true);
        view.surfaceCreated(surface);
        assertTrue(surface.posted.await(5, TimeUnit.SECONDS));
        // the background scaled to the screen, then the overlay's band along the bottom
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int band = RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(R.dimen.gz_dp_180);
        // Suppose the band is 540 px on this 1920 px-high surface. The expected list is then the
        // background bitmap at the display's width by height, followed by "rect 1380-1920", a
        // rectangle from band pixels above the bottom edge down to the bottom.
        assertEquals(List.of("bitmap " + width + "x" + height, "rect " + (1920 - band) + "-1920"), surface.drawn);
    }

    @Test
    public void stepMain1FragmentShowsTheWallpaperView() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the container
        // is looked up.
        activity.getFragmentManager().beginTransaction().replace(android.R.id.content, new StepMain1Fragment()).commitNow();
        FrameLayout container = activity.findViewById(R.id.fl_container);
        // The container must hold exactly one child, and it must be the wallpaper surface view.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof ReviewSurfaceView);
    }

    /**
     * Registers a callback that writes into the given list, takes the intent the static entry
     * point started on the application, and runs the check screen with it. The controller is
     * returned so callers can recreate the screen.
     */
    private static ActivityController<WallPagerReviewCheckPermissionActivity> openCheckScreen(List<String> answers) {
        WallPagerReviewCheckPermissionActivity.checkPermission(new WallPagerReviewCheckPermissionActivity.ReviewPermissionCallback() {
            public void onGranted() { answers.add("granted"); }
            public void onDenied() { answers.add("denied"); }
        });
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WallPagerReviewCheckPermissionActivity.class, started).setup();
    }

    @Test
    public void checkPermissionOpensTheChooserAndAnswersByTheCurrentWallpaper() {
        List<String> answers = new ArrayList<>();
        Activity screen = openCheckScreen(answers).get();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // The chooser launch must use the screen class's hashCode as its request code.
        assertEquals(WallPagerReviewCheckPermissionActivity.class.hashCode(), chooser.requestCode);

        // Simulates the chooser returning OK. The answer still depends on which wallpaper is
        // current, not on the result code.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(List.of("denied"), answers);   // this app's wallpaper is not the current one
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRecreatedCheckScreenOpensTheChooserOnceAndAResultWithNoCallerOnlyCloses() {
        List<String> answers = new ArrayList<>();
        ActivityController<WallPagerReviewCheckPermissionActivity> screen = openCheckScreen(answers);
        ShadowActivity.IntentForResult chooser = shadowOf(screen.get()).getNextStartedActivityForResult();
        // After recreation, the loop drains every start recorded by the new instance and checks
        // that none reuses the chooser's request code.
        screen.recreate();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(screen.get()).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(chooser.requestCode, next.requestCode);
        }
        shadowOf(screen.get()).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        shadowOf(screen.get()).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // The result reaches the recreated screen twice, yet only one denied is recorded.
        assertEquals(List.of("denied"), answers);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void cancelScreenHandsTheCallerACancelledResultForItsCode() {
        Activity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request code 7 given to start must come back as the request code of the launch made
        // from the caller.
        WallPagerCheckPermissionCancelActivity.start(caller, 7);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Activity cancel = Robolectric.buildActivity(WallPagerCheckPermissionCancelActivity.class, started.intent).setup().get();
        assertTrue(cancel.isFinishing());
        // The cancel screen sets RESULT_CANCELED and finishes during its own setup.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
