package com.airbnb.lottie;

/** Stand-in for Lottie (a renderer, not rebuilt here): an animation's length. */
public class LottieComposition {
    private final float durationMillis;

    LottieComposition(float durationMillis) {
        this.durationMillis = durationMillis;
    }

    /** The animation's length in milliseconds; 0 for an empty composition. */
    public float getDuration() {
        return durationMillis;
    }
}
