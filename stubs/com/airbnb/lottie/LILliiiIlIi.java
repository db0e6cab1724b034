package com.airbnb.lottie;

import android.content.Context;

/** Stand-in for Lottie: the composition factory under the name that the review wallpaper uses. */
public class LILliiiIlIi {
    /** Loads the composition of an asset, synchronously. */
    public static LottieResult<liILIlllLL1L> ilLL11(Context context, String fileName) {
        return new LottieResult<>(new liILIlllLL1L(LottieCompositionFactory.durationOf(context, fileName)));
    }
}
