package com.syvetor.yyw.wallpager

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.step.permission.WallPagerCheckPermissionCancelActivity

/** The app's live wallpaper: the home-screen page it is on, setting it, and whether it is the current one. */
class WallpaperHelper private constructor() {
    var offsetStep = 0f
    var currentPage = 1

    /** Opens the system's chooser for the app's live wallpaper. */
    fun apply() {
        val context = AppContextHolder.getContext()
        context.startActivity(chooserIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        private val helper = WallpaperHelper()

        fun getInstance() = helper

        fun chooserIntent(context: Context): Intent =
            Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(context, Live1WallpaperService::class.java)
            )
    }

    object Checker {
        /** Whether the current wallpaper is this app's. */
        @JvmStatic
        fun isActive(context: Context): Boolean =
            WallpaperManager.getInstance(context).wallpaperInfo?.packageName == context.packageName

        /**
         * Opens the chooser for the result [requestCode] and runs [onFlowStart]; where the wallpaper is
         * already the app's, or the chooser cannot open, runs [onPending] and hands the result at once.
         */
        @JvmStatic
        fun requestLiveWallpaper(activity: Activity, requestCode: Int, onPending: Runnable, onFlowStart: Runnable) {
            if (!isActive(activity)) {
                try {
                    activity.startActivityForResult(chooserIntent(activity), requestCode)
                    onFlowStart.run()
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            onPending.run()
            WallPagerCheckPermissionCancelActivity.start(activity, requestCode)
        }
    }
}
