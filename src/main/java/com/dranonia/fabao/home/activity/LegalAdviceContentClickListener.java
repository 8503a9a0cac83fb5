package com.dranonia.fabao.home.activity;

import android.view.View;

class LegalAdviceContentClickListener implements View.OnClickListener {

	LegalAdviceContentClickListener(LegalAdviceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		// The content field is recorded as focusedEdit before requestEditFocus is called.
		this.activity.focusedEdit = this.activity.contentEdit;
		this.activity.requestEditFocus();
	}

	final LegalAdviceActivity activity;
}
