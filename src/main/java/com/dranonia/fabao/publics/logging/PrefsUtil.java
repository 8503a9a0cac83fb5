/*
 * Opens the named SharedPreferences file in MODE_PRIVATE, so only the calling app can read it.
 */
package com.dranonia.fabao.publics.logging;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
