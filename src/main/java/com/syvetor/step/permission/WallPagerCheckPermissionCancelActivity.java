package com.syvetor.step.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Hands its caller a cancelled result for the caller's request code at once, and closes. */
public class WallPagerCheckPermissionCancelActivity extends Activity {

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WallPagerCheckPermissionCancelActivity.class), requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(0, 0);
    }
}
