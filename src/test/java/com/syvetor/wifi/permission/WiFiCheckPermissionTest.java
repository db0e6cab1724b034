/*
 * Tests the Wi-Fi location permission screen through the static callback field shared by its base
 * class. Each test either calls the static request method or sets that field and builds the screen
 * itself, then reads the answers the callback adds. The intents built here carry either no type
 * extra or a LOCATION type.
 */
package com.syvetor.wifi.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WiFiCheckPermissionTest {
    private final List<String> answers = new ArrayList<>();
    private final CheckPermissionBaseActivity.PermissionCallback callback = new CheckPermissionBaseActivity.PermissionCallback() {
        public void onGranted() { answers.add("granted"); }
        public void onDenied() { answers.add("denied"); }
    };

    @Test
    public void grantedLocationAnswersAtOnce() {
        WiFiCheckPermissionActivity.requestLocationPermission(callback);
        // Answered during the call itself, with no screen built.
        assertEquals(List.of("granted"), answers);
    }

    @Test
    public void aScreenOpenedWithAnotherTypeAnswersDenied() {
        // The intent carries no permission type, so the screen answers denied to the callback set
        // just before it.
        CheckPermissionBaseActivity.sPermissionCallback = callback;
        Robolectric.buildActivity(WiFiCheckPermissionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WiFiCheckPermissionActivity.class)).setup();
        assertEquals(List.of("denied"), answers);
    }

    @Test
    public void allowAndRejectTellTheCallerThenClose() {
        // Cleared before create so that setup reports to no one; the callback is set only
        // afterwards.
        CheckPermissionBaseActivity.sPermissionCallback = null;
        WiFiCheckPermissionActivity screen = Robolectric.buildActivity(WiFiCheckPermissionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WiFiCheckPermissionActivity.class)).create().get();
        CheckPermissionBaseActivity.sPermissionCallback = callback;
        screen.allowAndFinish();
        // Set again before the second call, so each finish method has a callback even if the first
        // call clears the field.
        CheckPermissionBaseActivity.sPermissionCallback = callback;
        screen.rejectAndFinish();
        assertEquals(List.of("granted", "denied"), answers);
    }

    @Test
    public void aScreenRestoredWithNoCallerOnlyCloses() {
        CheckPermissionBaseActivity.sPermissionCallback = null;
        // With a LOCATION type but no caller, the screen must only finish.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WiFiCheckPermissionActivity.class).putExtra("", CheckPermissionBaseActivity.PermissionType.LOCATION);
        assertTrue(Robolectric.buildActivity(WiFiCheckPermissionActivity.class, intent).setup().get().isFinishing());
    }
}
