/*
 * Checks the callback protocol of the step module's permission screens. Each static entry point
 * takes a callback, and the test records what it reports in the answers list. Entry points that
 * open a screen are followed by idling the main looper, picking up the started intent and running
 * that screen through setup. The test then checks the recorded answers, whether the screen is
 * finishing, and the static callback fields.
 */
package com.syvetor.step.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.syvetor.basis.utils.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The permission sets that these screens ask for are hidden (empty) here, so the system counts them as granted. */
@RunWith(RobolectricTestRunner.class)
public class StepPermissionTest {
    /**
     * Holds callback results in call order. JUnit makes a new instance for each test, so the list
     * starts empty every time.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * Idles the main looper so that a start posted by the entry point is issued. It then asserts
     * that the next started intent targets the given screen and runs that screen with the same
     * intent through setup.
     */
    private <T extends Activity> T openStarted(Class<T> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void bodySensorsAnswersGrantedWithoutAScreen() {
        BodySensorsCheckPermissionActivity.requestBodySensorsPermission(new BodySensorsCheckPermissionActivity.PermissionCallback() {
            public void onGranted() { answers.add("granted"); }
            public void onDenied() { answers.add("denied"); }
        });
        // No screen is opened here: the answer arrives synchronously, inside the request call.
        assertEquals(List.of("granted"), answers);
    }

    @Test
    public void locationScreenAnswersGrantedAndCloses() {
        LocationPermissionActivity.checkPermission(false, new LocationPermissionActivity.LocationPermissionCallback() {
            public void onGranted() { answers.add("granted"); }
            public void onDenied() { answers.add("denied"); }
        });
        Activity screen = openStarted(LocationPermissionActivity.class);
        assertEquals(List.of("granted"), answers);
        assertTrue(screen.isFinishing());
        // The static callback is cleared once it has answered, so a later screen cannot report to
        // this caller again.
        assertNull(LocationPermissionActivity.permissionCallback);
    }

    @Test
    public void screensRestoredWithNoCallerOnlyClose() {
        // Both static callbacks are cleared first, as for screens rebuilt with no caller attached.
        // Each screen must then just finish.
        BodySensorsCheckPermissionActivity.sPermissionCallback = null;
        LocationPermissionActivity.permissionCallback = null;
        assertTrue(Robolectric.buildActivity(BodySensorsCheckPermissionActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(LocationPermissionActivity.class).setup().get().isFinishing());
    }

    private final MustCheckPermissionActivity.PermissionCallback mustCallback = new MustCheckPermissionActivity.PermissionCallback() {
        public void onCheckStart() { answers.add("start"); }
        public void onGranted() { answers.add("granted"); }
        public void onDenied() { answers.add("denied"); }
    };

    @Test
    public void mustCheckStartsThenAnswersGranted() {
        MustCheckPermissionActivity.checkPermission(mustCallback);
        assertTrue(openStarted(MustCheckPermissionActivity.class).isFinishing());
        // Two answers are expected in this order: the start notice before the grant.
        assertEquals(List.of("start", "granted"), answers);
    }

    @Test
    public void mustCheckAnswersDeniedWithinADayOfADenial() {
        SpHelper sp = SpHelper.getInstance(RuntimeEnvironment.getApplication());
        // Stores a time one minute (60,000 ms) in the past, and apply persists it before the check
        // runs. With that stored, the screen is expected to answer denied even though the
        // permission set counts as granted.
        sp.putLong("", System.currentTimeMillis() - 60_000);
        sp.apply();
        MustCheckPermissionActivity.checkPermission(mustCallback);
        openStarted(MustCheckPermissionActivity.class);
        assertEquals(List.of("start", "denied"), answers);
    }
}
