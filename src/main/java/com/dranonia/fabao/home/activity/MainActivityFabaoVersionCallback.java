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
	public void onError(int code, int arg1, String msg,
			String arg3) {
		Logger.error("MainActivity_Fabao", msg + " == " + arg3);
	}

	@Override
	public void onSuccess(int arg0, int arg1, String arg2, Object obj) {
		// Any non-String result throws ClassCastException here.
		submitAppVersion(arg0, arg1, arg2, (String) obj);
	}

	public void submitAppVersion(int arg0, int arg1, String arg2,
			String obj) {
		// A null result skips the check. Otherwise it is compared with the app_ver resource.
		if (obj != null) {
			UpdateChecker.getInstance().checkUpdate(obj,
					this.activity.getString(R.string.app_ver));
		}
	}

	final MainActivity_Fabao activity;
}
