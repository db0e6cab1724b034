package com.syvetor.yyw.splash;

/** Whether the splash comes from the home-screen widget. */
public class SplashFlags {
    public static boolean fromWidget;

    public static void setFromWidget(boolean value) {
        fromWidget = value;
    }
}
