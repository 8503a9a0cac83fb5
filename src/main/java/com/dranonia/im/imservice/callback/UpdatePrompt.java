/*
 * Builds and shows a non-cancelable update dialog on the current activity, keeps the builder in
 * the shared UpdateChecker, and attaches an UpdatePromptListener carrying the URL and info.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.base.ActivityStack;
import com.dranonia.im.ui.widget.ActionDialog;

class UpdatePrompt implements Runnable {

	final UpdateChecker owner;
	
	private final String updateUrl;
	private final String updateInfo;
	
	UpdatePrompt(UpdateChecker owner, String updateUrl, String updateInfo) {
		this.owner = owner;
		this.updateUrl = updateUrl;
		this.updateInfo = updateInfo;
	}
	
	@Override
	public void run() {
		// ActivityStack here is the imported base-package class, which shadows this package's
		// class of that name.
		owner.dialog = new ActionDialog.CustomDialogBuilder(ActivityStack.getInstance().currentActivity);
		owner.dialog.setConfirmText("去下载");
		owner.dialog.setMessage("发现新版本,点击去下载");
		owner.dialog.setTitle("版本更新");
		
		final ActionDialog dialog = owner.dialog.create();
		dialog.setButtonListener(new UpdatePromptListener(this, updateUrl, updateInfo, dialog));
		dialog.setCancelable(false);
		dialog.show();
	}

}
