/*
 * Gives subclass screens a transparent status bar that their layout can draw behind. The bar is
 * set up in onCreate unless the subclass's isNeedTranslateBar returns false.
 */
package com.syvetor.basis.base.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

/** Base screen: draws behind a transparent status bar unless a screen says otherwise. */
public abstract class BaseActivity extends Activity {

    /**
     * Subclasses return false to keep the system's own status bar background. It is read once,
     * during onCreate.
     */
    protected boolean isNeedTranslateBar() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNeedTranslateBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
