package com.syvetor.yyw.starter;

import com.syvetor.yyw.utils.SplashSettings;

/** Opens the owner page: the app's main page. */
public class PageStarter {
    public static void start() {
        SplashSettings.INSTANCE.openMainPage(false, false);
    }
}
