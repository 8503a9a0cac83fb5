/*
 * Watches text edits and keeps the activity's edited flag true while either the content or the
 * title holds non-blank text.
 */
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

	/**
	 * Only onTextChanged acts. Trimming means whitespace-only input counts as empty, so "  "
	 * clears the flag.
	 */
	public void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
		// Shares edited with the title watcher, so a non-blank title keeps it set.
		if (this.activity.contentEdit.getText().toString().trim().length() > 0
				|| this.activity.titleEdit.getText().toString().trim().length() > 0) {
			this.activity.edited = true;
		} else {
			this.activity.edited = false;
		}
	}

	final LegalAdviceActivity activity;
}
