package com.dranonia.fabao.home.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LegalAdviceTextWatcherEnable implements TextWatcher {

	LegalAdviceTextWatcherEnable(LegalAdviceActivity act) {
		this.activity = act;
	}

	public void afterTextChanged(Editable edit) {
	}

	public void beforeTextChanged(CharSequence charSequence, int start,
			int before, int count) {
	}

	public void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
		// Overwrites the edited value set by the title watcher, so the field that changed last
		// decides it.
		if (this.activity.contentEdit.getText().toString().trim().length() > 0) {
			this.activity.edited = true;
		} else {
			this.activity.edited = false;
		}
	}

	final LegalAdviceActivity activity;
}
