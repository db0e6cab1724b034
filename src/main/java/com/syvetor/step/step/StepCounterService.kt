/*
 * Keeps step counts in the private preferences file step_counter, shared by one singleton. Adding
 * a listener registers the singleton with the step-counter sensor, and removing the last listener
 * unregisters it. Each sensor reading turns the gap from the previous reading into new steps, adds
 * them to today's count and the running total, and passes today's count to all listeners. Days are
 * numbered in the device's local time zone, so today's count restarts at local midnight.
 */
package com.syvetor.step.step

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.syvetor.basis.utils.AppContextHolder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Counts steps with the device's step-counter sensor while anyone listens, keeps today's count,
 * the total and the first day of use across starts, and hands each new count of today to its listeners.
 */
class StepCounterService private constructor() : SensorEventListener {

    fun interface OnStepCounterListener {
        fun onStepChanged(step: Int)
    }

    fun interface OnServiceDataListener {
        fun onServiceData(data: StepServiceData)
    }

    private val context: Context
        get() = AppContextHolder.getContext()
    private val prefs
        get() = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val listeners = CopyOnWriteArrayList<OnStepCounterListener>()

    /**
     * The first day of use is stored only on the very first creation, and later starts keep it.
     */
    init {
        if (!prefs.contains(KEY_FIRST_DAY)) {
            prefs.edit().putLong(KEY_FIRST_DAY, today()).apply()
        }
    }

    fun addStepCounterListener(listener: OnStepCounterListener) {
        listeners.add(listener)
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
        // The new listener gets today's stored count at once, before any sensor reading arrives.
        listener.onStepChanged(todaySteps())
    }

    fun removeStepCounterListener(listener: OnStepCounterListener?) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(this)
        }
    }

    fun loadServiceData(listener: OnServiceDataListener) {
        // Days of use include the first day: a first day of 19000 and today of 19002 give 3.
        val days = (today() - prefs.getLong(KEY_FIRST_DAY, today())).toInt() + 1
        listener.onServiceData(StepServiceData(prefs.getLong(KEY_TOTAL, 0L), days))
    }

    override fun onSensorChanged(event: SensorEvent) {
        val counter = event.values[0].toLong()
        val last = prefs.getLong(KEY_LAST_COUNTER, -1L)
        // The sensor counts from the device's start: a smaller value means the device started again
        val delta = when {
            last < 0 -> 0L
            // For example, last 1000 and counter 1250 add 250, while counter 40 after last 1000
            // adds the whole 40. With no stored baseline, only the baseline is recorded.
            counter >= last -> counter - last
            else -> counter
        }
        // todaySteps is 0 once the stored day differs from today, so the first reading after
        // midnight starts the new day from delta.
        val steps = todaySteps() + delta.toInt()
        // Baseline, day, today's count and total are written in one edit so that they stay
        // consistent with each other.
        prefs.edit()
            .putLong(KEY_LAST_COUNTER, counter)
            .putLong(KEY_DAY, today())
            .putInt(KEY_TODAY, steps)
            .putLong(KEY_TOTAL, prefs.getLong(KEY_TOTAL, 0L) + delta)
            .apply()
        listeners.forEach { it.onStepChanged(steps) }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    private fun todaySteps(): Int = if (prefs.getLong(KEY_DAY, -1L) == today()) prefs.getInt(KEY_TODAY, 0) else 0

    private fun today(): Long {
        val now = System.currentTimeMillis()
        // Adding the zone offset before dividing makes day numbers roll over at local midnight.
        // For example, at UTC+8, 20:00 UTC is already the next day.
        return TimeUnit.MILLISECONDS.toDays(now + java.util.TimeZone.getDefault().getOffset(now))
    }

    companion object COMPANION {
        private const val PREFS = "step_counter"
        private const val KEY_FIRST_DAY = "first_day"
        private const val KEY_LAST_COUNTER = "last_counter"
        private const val KEY_DAY = "day"
        private const val KEY_TODAY = "today_steps"
        private const val KEY_TOTAL = "total_steps"

        @Volatile
        private var instance: StepCounterService? = null

        /**
         * Double-checked locking on the volatile field creates at most one instance.
         */
        fun getInstance(): StepCounterService =
            instance ?: synchronized(this) {
                instance ?: StepCounterService().also { instance = it }
            }
    }
}
