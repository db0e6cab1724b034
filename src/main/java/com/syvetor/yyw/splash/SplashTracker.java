package com.syvetor.yyw.splash;

/** Tracks the resident service's state, steps and the clicks that lead to the splash. */
public class SplashTracker {

    public static void setState(int state) {
        SplashReporter.reportEvent("splash_state", String.valueOf(state));
    }

    public static void recordStep(int step) {
        SplashReporter.reportEvent("splash_step", String.valueOf(step));
    }

    public static void recordEvent(int type, String tag) {
        SplashReporter.reportEvent("splash_event_" + type, tag);
    }

    public static void track(int type, String tag) {
        SplashReporter.reportEvent("splash_click_" + type, tag);
    }
}
