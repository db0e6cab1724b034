package com.syvetor.basis.componentprovider

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.syvetor.basis.utils.AppContextHolder

/** Handles the notification's actions that a component of the app takes over itself. */
interface INotificationService {
    fun handleNotificationAction(action: String?): Boolean
}

/** Handles the widget's actions that a component of the app takes over itself. */
interface IWidgetProvider {
    fun handleAction(action: String?): Boolean
}

interface IAppService {
    fun isMainActivity(activity: Activity?): Boolean
}

interface ITestHelper {
    fun runTest()
}

/** The services of the app's components. No component of this app takes over an action. */
class ComponentProvider : IAppService, INotificationService, IWidgetProvider, ITestHelper {
    val appService: IAppService get() = this
    val notificationService: INotificationService get() = this
    val testHelper: ITestHelper get() = this

    override fun handleNotificationAction(action: String?) = false

    override fun handleAction(action: String?) = false

    /** The main page is the app's launcher activity. */
    override fun isMainActivity(activity: Activity?): Boolean {
        val context = AppContextHolder.getContext()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
        return activity != null && launcher != null && activity.componentName.className == launcher.className
    }

    override fun runTest() {
        ToastUtils.showShort("test")
    }
}

class ComponentManager private constructor() {
    val mainProvider: IAppService get() = provider
    val widgetProvider: IWidgetProvider get() = provider

    companion object {
        val provider = ComponentProvider()
        val instance = ComponentManager()
    }
}
