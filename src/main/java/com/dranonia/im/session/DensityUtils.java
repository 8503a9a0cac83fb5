/*
 * Converts dp values to pixels and reads the screen width and status bar height through the given
 * context's resources. Each getInstance call builds a new wrapper, and each method reads the
 * display metrics again, so nothing is cached between calls.
 */
package com.dranonia.im.session;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes and dp to pixel conversion. */
public class DensityUtils {
    private final Context context;

    private DensityUtils(Context context) {
        this.context = context;
    }

    public static DensityUtils getInstance(Context context) {
        return new DensityUtils(context);
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 45 dp gives 67.5
        // + 0.5 = 68 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public int toPixels(int dp) {
        return dpToPx(dp);
    }

    public int dipToPx(int dp) {
        return dpToPx(dp);
    }

    public int dip2px(int dp) {
        return dpToPx(dp);
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getStatusBarHeight() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, so the height falls
        // back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
