/*
 * Wraps the private preferences file sp_helper. Getters read straight from the file. Putters
 * collect changes in one lazily created editor, which save commits synchronously and apply writes
 * asynchronously; after either call, the next put starts a fresh editor.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's shared preferences: reads at once, writes kept until save() or apply(). */
public class SpHelper {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private SpHelper(Context context) {
        prefs = context.getSharedPreferences("sp_helper", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new helper, so puts are pending per helper and are lost if that helper is
     * never saved or applied.
     */
    public static SpHelper getInstance(Context context) {
        return new SpHelper(context);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putLong(String key, long value) {
        edit().putLong(key, value);
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    public void save() {
        edit().commit();
        editor = null;
    }

    public void apply() {
        edit().apply();
        editor = null;
    }

    /**
     * Getters read the file, not this editor, so a put is not visible until save or apply.
     */
    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }
}
