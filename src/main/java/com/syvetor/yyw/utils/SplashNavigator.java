/*
 * Starts a target activity from the application context.
 */
package com.syvetor.yyw.utils;

import android.content.Intent;

import com.syvetor.basis.utils.AppContextHolder;

/** Opens the pages that a splash leads to. */
public class SplashNavigator {
    public static final SplashNavigator instance = new SplashNavigator();

    public void openRedPocket(Class<?> target) {
        Intent intent = new Intent(AppContextHolder.getContext(), target);
        // FLAG_ACTIVITY_NEW_TASK is required here because the application context is not an
        // activity and has no task of its own.
        AppContextHolder.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
