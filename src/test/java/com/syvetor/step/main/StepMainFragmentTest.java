/*
 * Drives the main screen with a simulated step-counter sensor under Robolectric and checks the
 * count it shows. A shadow sensor is registered with the application's sensor manager before the
 * activity starts. Readings are then pushed through the count helper, and the step text view is
 * read after each one. The test also checks that destroying the screen stops further readings from
 * changing the text.
 */
package com.syvetor.step.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.syvetor.main.MainActivity;
import com.syvetor.step.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class StepMainFragmentTest {

    /**
     * Builds one sensor event carrying a single value and hands it to every listener registered on
     * the shadow manager. The timestamp is only the current nanotime, so the assertions depend on
     * the value alone.
     */
    private static void count(ShadowSensorManager sensors, Sensor sensor, float value) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setTimestamp(System.nanoTime()).setValues(new float[]{value}).build());
    }

    @Test
    public void showsTheCountOfTheSensorAndStopsListeningWhenTheViewGoes() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        // The sensor is added before the activity is set up, so it is already present when the
        // screen starts.
        sensors.addSensor(sensor);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs tasks the screen posted to the main looper during setup before any reading is sent.
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        TextView step = activity.findViewById(R.id.tv_step);

        count(sensors, sensor, 1000f);  // the first reading only sets the base
        count(sensors, sensor, 1012f);
        assertEquals("12", step.getText().toString());
        count(sensors, sensor, 5f);     // the device started again: its counter starts from 0
        // The 12 steps counted so far plus the 5 counted since the counter restarted give 17.
        assertEquals("17", step.getText().toString());

        controller.pause().stop().destroy();
        // The activity is already destroyed, so a reading of 30 must leave the text at 17. This
        // shows the listener went away with the view.
        count(sensors, sensor, 30f);
        assertEquals("17", step.getText().toString());

        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A second activity built afterwards must show 1 in its total-days view.
        assertEquals("1", ((TextView) again.get().findViewById(R.id.total_day)).getText().toString());
    }
}
