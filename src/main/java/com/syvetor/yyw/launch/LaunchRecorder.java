/*
 * Records how the app was started: a static flag for widget launches, and an analytics event each
 * time the widget opens the app.
 */
package com.syvetor.yyw.launch;

import com.syvetor.yyw.splash.SplashReporter;

/** Records how the app was launched. */
public class LaunchRecorder {
    /**
     * Static, so the value lasts only as long as the process.
     */
    public static boolean widgetLaunch;

    public static void setWidgetLaunch(boolean fromWidget) {
        widgetLaunch = fromWidget;
    }

    public static void recordWidgetOpen() {
        SplashReporter.report("widget_open_app");
    }
}
