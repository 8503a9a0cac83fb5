/*
 * Reads the Umeng push registration id for the activity and hands it to DeviceTokenManager,
 * skipping null or empty ids so no blank token is set here.
 */
package com.dranonia.fabao.home.activity;

import android.text.TextUtils;

import com.dranonia.im.imservice.callback.DeviceTokenManager;
import com.umeng.message.UmengRegistrar;

class MainActivityFabaoPushRegisterRunnable implements Runnable {

	MainActivityFabaoPushRegisterRunnable(MainActivity_Fabao act) {
		this.activity = act;
	}

	@Override
	public void run() {
		String token = UmengRegistrar
				.getRegistrationId(this.activity);
		if (!TextUtils.isEmpty(token)) {
			DeviceTokenManager.getInstance().setDeviceToken(
					token);
		}
	}

	final MainActivity_Fabao activity;
}
