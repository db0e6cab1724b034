package com.syvetor.yyw.splash;

/** Where the current launch came from and whether a splash is showing. */
public class SplashState {
    public static String source;
    public static String launchSource;
    public static String lastAction;
    private static boolean splashActive;

    public static void setSplashActive(boolean active) {
        splashActive = active;
    }
}
