package com.syvetor.main;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.yyw.service.HBService;
import com.tencent.mmkv.MMKV;

/** The app: sets up what the code reads from its start. */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        Utils.init(this);
        MMKV.initialize(this);
        ARouter.init(this);
        HBService.startServiceIfNeeded();
    }
}
