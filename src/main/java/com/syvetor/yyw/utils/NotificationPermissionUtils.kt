package com.syvetor.yyw.utils

import android.app.Activity
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.basis.callback.ResultCallback
import com.syvetor.basis.utils.AppContextHolder

object NotificationPermissionUtils {

    /** A cold start: no screen of the app is open but this one. */
    fun isColdStartUp(activity: Activity): Boolean {
        val activities = ActivityUtils.getActivityList()
        return activities.size < 2 && (activities.size != 1 || activities[0] === activity)
    }

    /** Answers whether the app may show notifications. */
    fun requestPermission(isColdStartUp: Boolean, callback: ResultCallback<Boolean>) {
        callback.onResult(NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled())
    }
}
