package com.dranonia.fabao.publics.logging;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    public static SharedPreferences getPrefs(Context mContext, String name) {
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
