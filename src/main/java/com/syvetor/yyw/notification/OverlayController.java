package com.syvetor.yyw.notification;

/** The banner notification that leads to the splash: its tag, and whether its splash was shown. */
public class OverlayController {
    private static final OverlayController INSTANCE = new OverlayController();
    private String tag = "";
    private boolean splashShown;

    public static OverlayController getInstance() {
        return INSTANCE;
    }

    public String getTag() {
        return tag;
    }

    public void onSplashShown() {
        splashShown = true;
    }
}
