package com.airbnb.lottie;

/** Stand-in for Lottie: the composition under the name that the review wallpaper uses. */
public class liILIlllLL1L extends LottieComposition {
    liILIlllLL1L(float durationMillis) {
        super(durationMillis);
    }
}
