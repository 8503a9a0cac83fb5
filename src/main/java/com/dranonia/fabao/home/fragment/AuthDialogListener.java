/*
 * Button listener for the lawyer-authentication prompt on FabaoOrderFragment. Confirming dismisses
 * the dialog and starts MeLawyerAnthenticateActivity from the fragment, passing the logged-in
 * user's type; cancelling only dismisses it.
 */
package com.dranonia.fabao.home.fragment;

import android.content.Intent;

import com.dranonia.fabao.me.activity.MeLawyerAnthenticateActivity;
import com.dranonia.im.session.UserSession;
import com.dranonia.im.ui.widget.ActionDialog;

/**
 * Confirming the "go authenticate" dialog opens the lawyer authentication screen.
 */
class AuthDialogListener implements ActionDialog.DialogButtonListener {

	AuthDialogListener(FabaoOrderFragment fragment, ActionDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm(ActionDialog dialog) {
		this.dialog.dismiss();
		Intent intent = new Intent(this.fragment.getActivity(), MeLawyerAnthenticateActivity.class);
		// The user type is read from the session's login info at the moment of the tap, not when
		// the dialog was built.
		intent.putExtra("userType", UserSession.getInstance().getLoginInfo().getUserType());
		this.fragment.startActivity(intent);
	}

	@Override
	public void onCancel(ActionDialog dialog) {
		this.dialog.dismiss();
	}

	final FabaoOrderFragment fragment;
	private final ActionDialog dialog;
}
