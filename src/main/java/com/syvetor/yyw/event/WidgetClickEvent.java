package com.syvetor.yyw.event;

/** Posted on EventBus when the home-screen widget is clicked. */
public class WidgetClickEvent {
}
