/*
 * Wraps the settings JSON from ConfigManager in ConfigData. On request, ConfigData builds a
 * LockConfig from the lock object, and LockConfig builds an Anim from its anim object. A missing
 * level yields null: no settings or no lock object gives a null LockConfig, and no anim object
 * leaves anim null.
 */
package com.syvetor.yyw.config;

import org.json.JSONObject;

/** The app's settings as objects: the lock screen's animation ("lock": {"anim": {"path": ...}}). */
public class AppConfig {

    /**
     * Builds a new wrapper on each call, while ConfigManager keeps the parsed JSON cached.
     */
    public static ConfigData getConfig() {
        return new ConfigData(ConfigManager.getInstance().load());
    }

    public static class ConfigData {
        private final JSONObject json;

        ConfigData(JSONObject json) {
            this.json = json;
        }

        public LockConfig getLockConfig() {
            JSONObject lock = json == null ? null : json.optJSONObject("lock");
            return lock == null ? null : new LockConfig(lock);
        }

        public static class LockConfig {
            public Anim anim;

            LockConfig(JSONObject lock) {
                JSONObject animJson = lock.optJSONObject("anim");
                if (animJson != null) {
                    anim = new Anim();
                    anim.path = animJson.optString("path");
                }
            }
        }

        public static class Anim {
            public String path;
        }
    }
}
