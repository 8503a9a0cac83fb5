package com.dranonia.fabao.home.view;

import com.dranonia.fabao.home.entity.BaseForm;

/** Told when a LoadingDialog2 closes after the user cancelled it. */
public interface OnDialogCompleteListener {
	void onFinish(BaseForm result);
}
