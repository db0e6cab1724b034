package com.blankj.utilcode.util;

import android.widget.Toast;

/** Stand-in for utilcode's toast helper. */
public class IiIll {
    /** Shows a short toast. */
    public static void iLLlLIL1iILl(CharSequence text) {
        ThreadUtils.L1IiLi(() -> Toast.makeText(Utils.app, text, Toast.LENGTH_SHORT).show());
    }
}
