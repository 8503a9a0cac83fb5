/*
 * Stand-in for the Umeng push SDK's UmengRegistrar (com.umeng.message): no push service runs here,
 * so the device has no registration id unless the system property "umeng.registrationId" gives one.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return System.getProperty("umeng.registrationId", "");
	}
}
