/*
 * Shows the uninstall page as a single text view that displays the enter type passed in the
 * starting intent's extra.
 */
package com.syvetor.yyw.shortcut;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The uninstall page: shows the way it was entered. */
public class UninstallActivity extends Activity {
    public static final String UNINSTALL_ENTER_TYPE = "uninstall_enter_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code, not inflated from a layout.
        TextView text = new TextView(this);
        // A missing extra gives null, and the text view shows nothing.
        text.setText(getIntent().getStringExtra(UNINSTALL_ENTER_TYPE));
        setContentView(text);
    }
}
