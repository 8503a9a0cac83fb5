/*
 * Handles the version query: errors are logged, and a successful result is treated as a version
 * string that UpdateChecker compares with the app_ver resource.
 */
package com.dranonia.fabao.home.activity;

import com.dranonia.net.task.ResultCallback;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.callback.UpdateChecker;
import com.dranonia.mfc.R;

class MainActivityFabaoVersionCallback extends ResultCallback {

	MainActivityFabaoVersionCallback(MainActivity_Fabao act) {
		this.activity = act;
	}

	@Override
	public void onError(int code, int errCode, String msg,
			String error) {
		Logger.error("MainActivity_Fabao", msg + " == " + error);
	}

	@Override
	public void onSuccess(int status, int errCode, String message, Object data) {
		// data must be a String or the cast throws; a null version skips the update check.
		submitAppVersion(status, errCode, message, (String) data);
	}

	public void submitAppVersion(int status, int errCode, String message,
			String version) {
		if (version != null) {
			UpdateChecker.getInstance().checkUpdate(version,
					this.activity.getString(R.string.app_ver));
		}
	}

	final MainActivity_Fabao activity;
}
