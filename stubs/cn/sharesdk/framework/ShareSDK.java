/*
 * Stand-in for ShareSDK's entry class (share/sign-in SDK): nothing to set up here.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
