/*
 * Handles the update dialog's buttons: confirm hands the URL and info to UpdateDetection with the
 * current activity, and cancel dismisses the dialog.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.base.ActivityStack;
import com.dranonia.im.application.UpdateDetection;
import com.dranonia.im.ui.widget.ActionDialog;

class UpdatePromptListener implements ActionDialog.DialogButtonListener {

	final UpdatePrompt owner;
	
	private final String updateUrl;
	private final String updateInfo;
	
	private final ActionDialog dialog;
	
	UpdatePromptListener(UpdatePrompt owner, String updateUrl, String updateInfo, ActionDialog dialog) {
		this.owner = owner;
		this.updateUrl = updateUrl;
		this.updateInfo = updateInfo;
		this.dialog = dialog;
	}
	
	@Override
	public void onConfirm(ActionDialog dialog) {
		// The dialog is left open here; only cancel dismisses it.
		UpdateDetection updateDetection = new UpdateDetection(ActivityStack.getInstance().currentActivity);
		updateDetection.checkUpdateInfo(updateUrl, updateInfo);
	}
	
	@Override
	public void onCancel(ActionDialog dialog) {
		// Dismisses the dialog captured at construction, which is the one UpdatePrompt created and
		// showed.
		this.dialog.dismiss();
	}

}
