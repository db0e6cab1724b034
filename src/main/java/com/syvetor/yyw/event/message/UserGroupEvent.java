package com.syvetor.yyw.event.message;

/** Posted on EventBus when a user of the test group leaves the wallpaper's preview. */
public class UserGroupEvent {
}
