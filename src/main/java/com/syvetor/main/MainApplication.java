package com.syvetor.main;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.yyw.service.HBService;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Method;

/** The app: sets up what the code reads from its start. */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        Utils.init(this);
        MMKV.initialize(this);
        registerRouterTables();
        ARouter.init(this);
        HBService.startServiceIfNeeded();
    }

    /**
     * ARouter finds the route tables by scanning the app's dex files, which a JVM host has none of:
     * registers ARouter's own tables (its Autowired and interceptor services) and the app's, as its build
     * plugin does, before init so that init loads the interceptor service.
     */
    private static void registerRouterTables() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$app");
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$app");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
