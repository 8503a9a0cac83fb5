package com.dranonia.im.imservice.callback;

import com.dranonia.im.application.IMApplication;
import com.dranonia.im.ui.widget.ActionDialog;

public class UpdateChecker {

	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	public static UpdateChecker instance = new UpdateChecker();
	ActionDialog.CustomDialogBuilder dialog;
	
	public static UpdateChecker getInstance() {
		return instance;
	}
	
	/**
	 * updateUrl is the download address of a newer version (the version check gives null when the
	 * app is current); currentVersion is this app's version.
	 */
	public void checkUpdate(String updateUrl, String currentVersion) {
		showUpdateDialog(updateUrl, currentVersion);
	}

	public void showUpdateDialog(String updateUrl, String updateInfo) {
		// The prompt runs later on the application handler's thread, not the caller's.
		IMApplication.getHandler().post(new UpdatePrompt(this, updateUrl, updateInfo));
	}
	
}
