/*
 * Builds the app's ongoing notification and checks whether a notification is on screen. One lazily
 * created instance keeps a NotifyConfig for the package. The id 1001 links buildNotification,
 * getNotificationId and the -1 shorthand of isChannelEnabled. buildNotification only builds the
 * notification, so the caller must post it under getNotificationId.
 */
package com.syvetor.yyw.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.syvetor.basis.config.NotifyConfig;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.yyw.R;

/** Builds the app's resident notification and tells whether it is shown. */
public class NotificationHelper {
    private static final String CHANNEL_ID = "resident";
    private static final int NOTIFICATION_ID = 1001;
    /**
     * Created on first getInstance; the synchronized getter keeps two threads from building two
     * instances.
     */
    private static NotificationHelper instance;
    private final NotifyConfig config;

    private NotificationHelper(Context context) {
        config = new NotifyConfig(context.getPackageName());
    }

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper(AppContextHolder.getContext());
        }
        return instance;
    }

    /** Whether the notification of that id (-1: the resident one) of the package is shown now. */
    public static boolean isChannelEnabled(Context context, int notificationId, String packageName) {
        // A null context falls back to the application context, so callers outside an activity can
        // pass null.
        Context c = context != null ? context : AppContextHolder.getContext();
        // -1 stands for the ongoing notification, so isChannelEnabled(null, -1, pkg) checks id
        // 1001.
        int id = notificationId == -1 ? NOTIFICATION_ID : notificationId;
        NotificationManager manager = c.getSystemService(NotificationManager.class);
        // getActiveNotifications lists only this app's own posted notifications. A packageName
        // other than the app's own therefore matches nothing.
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (shown.getId() == id && packageName.equals(shown.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public NotifyConfig getConfig() {
        return config;
    }

    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

    public Notification buildNotification() {
        Context context = AppContextHolder.getContext();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating a channel with an existing id does not add a second channel. Low importance
        // shows the notification without sound.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
        // setOngoing keeps the user from swiping it away.
        return new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.hh_yyw_notification_icon)
                .setCustomContentView(new YYWNotificationRemoteViews1(context))
                .setOngoing(true)
                .build();
    }
}
