package com.syvetor.yyw.manger;

import com.syvetor.basis.callback.ResultCallback;

/** Stand-in for the splash ad service (an ad service is not rebuilt): it shows no ad and answers at once. */
public class SplashAdManager {
    private static final SplashAdManager INSTANCE = new SplashAdManager();

    public static SplashAdManager getInstance() {
        return INSTANCE;
    }

    public void showSplash(String position, String deviceId, ResultCallback<Boolean> callback) {
        callback.onResult(false);
    }

    public void loadAd(String position, String deviceId, ResultCallback<Boolean> callback) {
        callback.onResult(false);
    }
}
