package com.syvetor.yyw.splash;

/** The page that the splash leads to, and the page last shown. */
public class SplashPager {
    public static String page;
    public static String shownPage;

    public static void setPage(String value) {
        page = value;
    }

    public static void showPage(String value) {
        shownPage = value;
    }
}
