/*
 * Reports the widget as enabled unless its provider component was explicitly disabled. The default
 * state also counts as enabled.
 */
package com.syvetor.yyw.deskcomponent

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

/** The app's home-screen components. */
class DeskComponentManager {
    companion object {
        /** Whether the home-screen widget is enabled. */
        fun isEnabled(context: Context): Boolean =
            context.packageManager.getComponentEnabledSetting(
                ComponentName(context, RechargeAppWidgetProvider4x1::class.java)
            ) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
    }
}
