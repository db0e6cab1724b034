/*
 * Sends the splash flow's events to the Sensors analytics SDK. Each event carries one "value"
 * property, which is empty for the no-value variants.
 */
package com.syvetor.yyw.splash;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports the splash flow's events through the analytics SDK. */
public class SplashReporter {

    public static void reportColdStart() {
        report("splash_cold_start");
    }

    public static void reportOverlayStart() {
        report("splash_overlay_start");
    }

    public static void report(String event) {
        // Sends an empty value so that every event has the same property shape.
        reportEvent(event, "");
    }

    public static void reportEvent(String event, String value) {
        try {
            // If building the JSON fails, the event is dropped silently and the caller never sees
            // it.
            SensorsDataAPI.sharedInstance().track(event, new JSONObject().put("value", value));
        } catch (JSONException ignored) {
        }
    }
}
