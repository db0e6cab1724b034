/*
 * Hands a single result of type T back to whoever asked for it.
 */
package com.syvetor.basis.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
