/*
 * Counts each run of a numbered task in the "tasks" preferences and reports the task id with its
 * new run count.
 */
package com.syvetor.yyw.task

import android.content.Context
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.yyw.splash.SplashReporter

/** Runs the app's numbered tasks: each run is counted and reported. */
class TaskManager private constructor() {

    fun execute(taskId: Int) {
        val prefs = AppContextHolder.getContext().getSharedPreferences("tasks", Context.MODE_PRIVATE)
        // A task that has never run reads 0, so its first run stores 1; the third run of task 7
        // reports "7:3".
        val runs = prefs.getInt("task_$taskId", 0) + 1
        // apply writes to disk in the background, so the report does not wait for the disk.
        prefs.edit().putInt("task_$taskId", runs).apply()
        SplashReporter.reportEvent("task_execute", "$taskId:$runs")
    }

    companion object {
        val instance = TaskManager()
    }
}
