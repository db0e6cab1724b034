/*
 * Parses a JSON object, reads the value under its first key as a URI, and starts a VIEW activity
 * for it from the application context. Malformed JSON, or no activity able to open the link, ends
 * the call silently.
 */
package com.syvetor.basis.jump;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.syvetor.basis.utils.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Opens the page that a jump's JSON names by its link. */
public class JumpManager {
    private static final JumpManager INSTANCE = new JumpManager();

    public static JumpManager getInstance() {
        return INSTANCE;
    }

    public void jump(String json) {
        try {
            JSONObject jump = new JSONObject(json);
            Iterator<String> keys = jump.keys();
            if (keys.hasNext()) {
                // Only the first key's value is used, and an empty object starts nothing.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jump.getString(keys.next())));
                // The NEW_TASK flag is needed because the application context is not an activity.
                AppContextHolder.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (JSONException | ActivityNotFoundException ignored) {
        }
    }
}
