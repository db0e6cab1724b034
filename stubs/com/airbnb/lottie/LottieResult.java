package com.airbnb.lottie;

/** Stand-in for Lottie: the outcome of loading a composition. */
public class LottieResult<V> {
    private final V value;

    LottieResult(V value) {
        this.value = value;
    }

    /** The loaded value. */
    public V getValue() {
        return value;
    }
}
