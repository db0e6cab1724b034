/*
 * Launcher activity that places the step page fragment into the window's content view.
 */
package com.syvetor.main;

import android.app.Activity;
import android.os.Bundle;

import com.syvetor.step.main.StepMainFragment;

/** The launcher screen: shows the step page. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, StepMainFragment.newInstance())
                    .commit();
        }
    }
}
