package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for utilcode's activity helpers: the open activities, the top one, closing those of a class. */
public class Ll11LilLlL {
    /** The open activities, oldest first. */
    public static List<Activity> iiliiLI() {
        return new ArrayList<>(Utils.activities);
    }

    /** The activity on top, or null. */
    public static Activity LLLL1i() {
        List<Activity> list = iiliiLI();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!list.get(i).isFinishing()) {
                return list.get(i);
            }
        }
        return null;
    }

    /** Closes every open activity of the class. */
    public static void llIIL1IlL(Class<? extends Activity> clazz) {
        for (Activity activity : iiliiLI()) {
            if (activity.getClass() == clazz) {
                activity.finish();
            }
        }
    }
}
