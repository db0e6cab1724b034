package com.syvetor.yyw.config;

import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.utils.AppContextHolder;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/** The app's settings, read from its asset app_config.json. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private JSONObject config;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Reads the settings; answers whether they could be read. */
    public void requestConfig(ResultCallback<Boolean> callback) {
        callback.onResult(load() != null);
    }

    /** Answers whether the wallpaper follows the home screen's pages. */
    public void queryPageSwitch(ResultCallback<Boolean> callback) {
        JSONObject loaded = load();
        callback.onResult(loaded != null && loaded.optBoolean("page_switch"));
    }

    public synchronized JSONObject load() {
        if (config == null) {
            try (InputStream in = AppContextHolder.getContext().getAssets().open("app_config.json");
                 Scanner scanner = new Scanner(in, "UTF-8")) {
                config = new JSONObject(scanner.useDelimiter("\\A").next());
            } catch (Exception e) {
                return null;
            }
        }
        return config;
    }
}
