/*
 * Confirming dismisses the dialog and detaches this listener from it; cancel does nothing.
 */
package com.dranonia.fabao.home.activity;

import com.dranonia.fabao.publics.widget.AlertDialogsButton;

class LoginFabaoDialogButtonListener implements AlertDialogsButton.OnButtonClickListener {

	LoginFabaoDialogButtonListener(LoginFabaoActivity act,
			AlertDialogsButton dialog) {
		this.activity = act;
		this.button = dialog;
	}

	@Override
	public void onConfirm() {
		this.button.dismiss();
		this.button.setOnButtonClickListener(null);
	}

	@Override
	public void onCancel() {
	}

	final LoginFabaoActivity activity;
	/**
	 * The dialog this listener closes and detaches from on confirm.
	 */
	private final AlertDialogsButton button;
}
