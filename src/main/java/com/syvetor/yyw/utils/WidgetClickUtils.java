/*
 * Keeps a running count of widget taps in the "widget" preferences.
 */
package com.syvetor.yyw.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvetor.basis.utils.AppContextHolder;

/** Counts the clicks on the home-screen widget. */
public class WidgetClickUtils {
    public static void onWidgetClick() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("widget", Context.MODE_PRIVATE);
        // A missing key reads 0, so the first tap stores 1; apply saves in the background.
        prefs.edit().putInt("clicks", prefs.getInt("clicks", 0) + 1).apply();
    }
}
