package com.syvetor.yyw.notification.model;

public class NotificationPayload {
    public String title;
    public String content;
    public String action;
}
