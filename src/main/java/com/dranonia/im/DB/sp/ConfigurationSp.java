/*
 * Keeps per-login settings in a SharedPreferences file whose name includes the login id, behind
 * one shared instance. That instance is rebuilt whenever a different login id is requested.
 * Top-session flags are stored under a "top_" prefix followed by the session key.
 */
package com.dranonia.im.DB.sp;

import android.content.Context;
import android.content.SharedPreferences;

/** Per-login settings: sessions pinned to the top, whether images load. */
public class ConfigurationSp {

    private static ConfigurationSp instance;
    private static int instanceLoginId;
    private final SharedPreferences sp;

    private ConfigurationSp(Context ctx, int loginId) {
        // Uses the application context so that the long-lived instance does not keep the caller's
        // activity alive.
        sp = ctx.getApplicationContext().getSharedPreferences("config_" + loginId, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigurationSp getInstance(Context ctx, int loginId) {
        // A different login id replaces the instance. For example, getInstance(ctx, 7) and then
        // getInstance(ctx, 9) returns a new object backed by config_9, and an object kept from the
        // first call still writes to config_7.
        if (instance == null || instanceLoginId != loginId) {
            instance = new ConfigurationSp(ctx, loginId);
            instanceLoginId = loginId;
        }
        return instance;
    }

    public boolean isTopSession(String sessionKey) {
        return sp.getBoolean("top_" + sessionKey, false);
    }

    public void setTopSession(String sessionKey, boolean top) {
        // apply() updates the in-memory values at once, so a following isTopSession call already
        // sees the change, while the disk write happens in the background.
        sp.edit().putBoolean("top_" + sessionKey, top).apply();
    }

    /** Whether chat images are loaded (default yes). */
    public boolean getLoadImageState() {
        return sp.getBoolean("load_image", true);
    }
}
