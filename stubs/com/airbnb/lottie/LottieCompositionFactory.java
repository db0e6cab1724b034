package com.airbnb.lottie;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Stand-in for Lottie: loads a composition's length from its asset ("ip", "op", "fr" of the JSON);
 * a composition whose asset cannot be read is an empty one.
 */
public class LottieCompositionFactory {

    /** Loads the composition of an asset, synchronously. */
    public static LottieResult<LottieComposition> fromAssetSync(Context context, String fileName) {
        return fromAssetSync(context, fileName, null);
    }

    /** Loads the composition of an asset, synchronously. */
    public static LottieResult<LottieComposition> fromAssetSync(Context context, String fileName, String cacheKey) {
        return new LottieResult<>(new LottieComposition(durationOf(context, fileName)));
    }

    private static float durationOf(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName); Scanner scanner = new Scanner(in, "UTF-8")) {
            JSONObject json = new JSONObject(scanner.useDelimiter("\\A").next());
            return (float) ((json.getDouble("op") - json.optDouble("ip", 0)) / json.getDouble("fr") * 1000);
        } catch (Exception e) {
            return 0f;
        }
    }
}
