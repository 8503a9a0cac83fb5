/*
 * On each text change, while an upload is pending, it swaps two tip images by title length. It
 * also sets edited from the title alone.
 */
package com.dranonia.fabao.home.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LegalAdviceTextWatcherVisibility implements TextWatcher {

	LegalAdviceTextWatcherVisibility(LegalAdviceActivity act) {
		this.activity = act;
	}

	public void afterTextChanged(Editable edit) {
	}

	public void beforeTextChanged(CharSequence charSequence, int start,
			int before, int count) {
	}

	public void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
		String title = this.activity.titleEdit.getText().toString().trim();
		if (this.activity.hasPendingUpload) {
			// A trimmed title of 6 to 12 characters shows infoTipImage and hides tipIcon; a title
			// of 5 or 13 characters shows tipIcon instead.
			if (title.length() >= 6 && title.length() <= 12 && title.length() > 0) {
				this.activity.tipIcon.setVisibility(View.GONE);
				this.activity.infoTipImage.setVisibility(View.VISIBLE);
			} else {
				this.activity.tipIcon.setVisibility(View.VISIBLE);
				this.activity.infoTipImage.setVisibility(View.GONE);
			}
		}

		if (title.length() > 0) {
			this.activity.edited = true;
		} else {
			this.activity.edited = false;
		}
	}

	final LegalAdviceActivity activity;
}
