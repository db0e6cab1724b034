package com.syvetor.step.utils

/** Whether the step module has asked for its permissions in this run. */
object StepPermissionState {
    @Volatile
    var permissionRequested = false
}
