/*
 * Resolves strings, drawables and color state lists through the application context from
 * IMApplication, so callers need no Context of their own. The single-argument getDrawable and
 * getColorStateList overloads used here take no Theme.
 */
package com.dranonia.fabao.publics.logging;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.dranonia.im.application.IMApplication;

public class ResourceUtil {
    public static Context getAppContext() {
        return IMApplication.getContext();
    }

    public static String getString2(int resId) {
        return getAppContext().getResources().getString(resId);
    }

    public static Drawable getDrawable2(int resId) {
        return getAppContext().getResources().getDrawable(resId);
    }

    public static ColorStateList getColorStateList2(int resId) {
        return getAppContext().getResources().getColorStateList(resId);
    }
}
