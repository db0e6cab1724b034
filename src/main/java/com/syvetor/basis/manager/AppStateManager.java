package com.syvetor.basis.manager;

import com.blankj.utilcode.util.ActivityUtils;

/** Whether the app may open a page by itself: only while none of its screens is open. */
public class AppStateManager {
    private static final AppStateManager INSTANCE = new AppStateManager();

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return ActivityUtils.getTopActivity() == null;
    }
}
