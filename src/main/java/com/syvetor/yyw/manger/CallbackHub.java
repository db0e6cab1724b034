/*
 * Keeps one shared list of Runnable callbacks that callers add and remove, and on dispatchAll
 * posts each one through ThreadUtil instead of running it inline.
 */
package com.syvetor.yyw.manger;

import com.syvetor.basis.utils.thread.ThreadUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackHub {
    /**
     * Copy-on-write lets dispatchAll iterate a snapshot while other threads add or remove
     * callbacks.
     */
    private final List<Runnable> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Holder idiom: the instance is built on the first getInstance call, with class-loading thread
     * safety.
     */
    private static class InstanceHolder {
        private static final CallbackHub instance = new CallbackHub();
    }

    public static CallbackHub getInstance() {
        return InstanceHolder.instance;
    }

    private CallbackHub() {}

    public void addCallback(Runnable callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Runnable callback) {
        // Removes only the first equal entry, so a callback added twice stays registered once.
        callbacks.remove(callback);
    }

    // Hands every registered callback to the thread utility for execution
    public void dispatchAll() {
        for (Runnable cb : callbacks) {
            ThreadUtil.post(cb);
        }
    }
}
