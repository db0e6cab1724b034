package com.sensorsdata.analytics.android.autotrack.aop;

import android.view.View;

/**
 * Stand-in for the analytics SDK's auto-track package, which is not served:
 * it hands each call on to the served SDK's own helper.
 */
public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
