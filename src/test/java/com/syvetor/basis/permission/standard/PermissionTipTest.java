/*
 * Robolectric tests of the permission tips. One test checks that the tip controller starts a tip
 * activity showing its text, finishes the old tip when a new one is shown, and finishes the tip on
 * cancel. The other checks that the two-button tip dialog shows its title and description. It also
 * checks that each button closes the dialog and runs only its own callback, including when the
 * same dialog is shown again.
 */
package com.syvetor.basis.permission.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.syvetor.basis.R;
import com.syvetor.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionTipTest {

    /**
     * Takes the most recently started intent, checks that it targets the tip activity, and builds
     * that activity through setup with the same intent so it reads the passed text.
     */
    private static GZPermissionTipActivity openStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GZPermissionTipActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GZPermissionTipActivity.class, started).setup().get();
    }

    @Test
    public void controllerShowsTheTextAndCancelCloses() {
        PermissionTipController controller = new PermissionTipController();
        controller.show("Location is needed");
        // The controller starts the activity through posted work, so the main looper must run
        // before the start appears.
        shadowOf(Looper.getMainLooper()).idle();
        GZPermissionTipActivity first = openStarted();
        assertEquals("Location is needed", ((TextView) first.findViewById(R.id.text)).getText().toString());

        // Showing new text finishes the open tip before a second one is started.
        controller.show("Storage is needed");
        assertTrue(first.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        GZPermissionTipActivity second = openStarted();
        assertFalse(second.isFinishing());

        // cancel finishes the tip that is currently open.
        controller.cancel();
        assertTrue(second.isFinishing());
    }

    @Test
    public void dialogShowsBothTextsAndEachButtonRunsItsOwnCallback() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> ran = new ArrayList<>();
        PermissionTipDialog dialog = new PermissionTipDialog(activity);
        dialog.showPermissionTip("Title", "Description", () -> ran.add("agree"), () -> ran.add("disagree"));
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Description", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        dialog.findViewById(R.id.agree).performClick();
        // Each button dismisses the dialog as well as running its callback.
        assertFalse(dialog.isShowing());
        assertEquals(List.of("agree"), ran);

        // Showing the same dialog again must work, and the list must record exactly one call per
        // click, in click order.
        dialog.showPermissionTip("Title", "Description", () -> ran.add("agree"), () -> ran.add("disagree"));
        dialog.findViewById(R.id.disagree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("agree", "disagree"), ran);
        // No new dialog was created along the way; the latest shown dialog is still this one.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }
}
