/*
 * Starts the main activity with the launch intent from the manifest and checks the step counters
 * that a fresh start shows. It then prints the view tree, one indented line for each view that has
 * an id or text.
 */
package com.syvetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.syvetor.step.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Starts the app as its launcher does and prints what the screen shows (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheStepPage() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The launcher resolves this intent from the manifest; a null intent means no launcher
        // activity is declared.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // Builds MainActivity directly, with the launcher's intent as its intent.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs work posted during startup so the counters have their first values before they are
        // read.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        TextView total = activity.findViewById(R.id.total_step);
        assertNotNull(total);
        // With no saved data, the total is "0" steps and the day count is "1".
        assertEquals("0", total.getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.total_day)).getText().toString());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // The resource entry name is printed; views without an id print nothing in its place.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither an id nor text are skipped, but their children are still visited.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level down adds two spaces, so a TextView inside the root prints as "
                // TextView total_step \"0\"".
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
