package com.syvetor.vipgift;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the product's own string hider: it applies no key and decodes nothing,
 * it gives back the bytes it was handed, as text, unchanged.
 */
public class StringCoder {
    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
