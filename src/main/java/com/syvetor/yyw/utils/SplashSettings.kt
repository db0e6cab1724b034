package com.syvetor.yyw.utils

import android.content.Intent
import com.syvetor.basis.utils.AppContextHolder

/** Opens the app's main page and keeps the action that the splash was opened for. */
object SplashSettings {
    var splashAction: String? = null
        private set

    /** Opens the main page: brought to the front of its task when [toFront], else started anew. */
    fun openMainPage(toFront: Boolean, withSplash: Boolean) {
        val context = AppContextHolder.getContext()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (toFront) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
        context.startActivity(intent)
    }

    fun setSplashAction(action: String, withSplash: Boolean) {
        splashAction = action
    }
}
