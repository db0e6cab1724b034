/*
 * Sends each permission answer as an analytics event with a single granted property. One event
 * name is used for the general permission and another for the IMEI permission.
 */
package com.syvetor.basis.statistics;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports the permission answers through the analytics SDK. */
public class StatisticsReporter {

    public static void reportPermission(boolean granted) {
        track("permission_result", granted);
    }

    public static void reportImeiPermission(boolean granted) {
        track("imei_permission_result", granted);
    }

    /**
     * A JSONException from building the properties is swallowed, so that event is dropped without
     * notice.
     */
    private static void track(String event, boolean granted) {
        try {
            SensorsDataAPI.sharedInstance().track(event, new JSONObject().put("granted", granted));
        } catch (JSONException ignored) {
        }
    }
}
