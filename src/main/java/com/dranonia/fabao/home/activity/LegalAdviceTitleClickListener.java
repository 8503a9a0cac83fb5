package com.dranonia.fabao.home.activity;

import android.view.View;

class LegalAdviceTitleClickListener implements View.OnClickListener {

	LegalAdviceTitleClickListener(LegalAdviceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		// The title field is recorded as focusedEdit before requestEditFocus is called.
		this.activity.focusedEdit = this.activity.titleEdit;
		this.activity.requestEditFocus();
	}

	final LegalAdviceActivity activity;
}
