/*
 * Starts an installed app's launcher activity in a new task. It does nothing when the package has
 * no launch intent, for example when it is not installed.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.content.Intent;

/** Opens an app through its launch screen. */
public class ActivityLauncher {
    public static void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
