package com.dranonia.fabao.home.view;

/** Told when the user cancels a LoadingDialog2. */
public interface OnDialogCancelListener {
	void onCancel();
}
