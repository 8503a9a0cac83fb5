/*
 * Button listener for an informational dialog on FabaoOrderFragment. Both callbacks dismiss the
 * dialog given at construction, not the one passed in, and nothing else follows.
 */
package com.dranonia.fabao.home.fragment;

import com.dranonia.im.ui.widget.ActionDialog;

/**
 * The "ok" dialog only informs: either button closes it.
 */
class ConfirmDialogListener implements ActionDialog.DialogButtonListener {

	ConfirmDialogListener(FabaoOrderFragment fragment, ActionDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm(ActionDialog dialog) {
		this.dialog.dismiss();
	}

	@Override
	public void onCancel(ActionDialog dialog) {
		this.dialog.dismiss();
	}

	final FabaoOrderFragment fragment;
	private final ActionDialog dialog;
}
