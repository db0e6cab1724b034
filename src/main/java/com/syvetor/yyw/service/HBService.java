package com.syvetor.yyw.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.syvetor.basis.config.NotifyConfig;
import com.syvetor.basis.utils.AppChecker;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.yyw.notification.NotificationHelper;
import com.syvetor.yyw.splash.SplashTracker;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class HBService extends Service {

    public static void startServiceIfNeeded() {
        if (!NotificationHelper.isChannelEnabled(null, -1,  NotificationHelper.getInstance().getConfig().packageName)) {
            try {
                Intent intent = new Intent(AppContextHolder.getContext(), HBService.class);
                AppContextHolder.getContext().startService(intent);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        super.onStartCommand(intent, flags, startId);

        Notification notification = NotificationHelper.getInstance().buildNotification();
        int notificationId = NotificationHelper.getInstance().getNotificationId();

        SplashTracker.setState(1);

        NotifyConfig config = NotificationHelper.getInstance().getConfig();
        if (AppChecker.isInstalled(AppContextHolder.getContext(), config.packageName)) {
            SplashTracker.recordStep(1);
            SplashTracker.recordEvent(1, "");
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
        } else {
            startForeground(notificationId, notification);
        }

        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
