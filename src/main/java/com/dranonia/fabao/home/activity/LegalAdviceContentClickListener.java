/*
 * Points the shared inputEdit at the content field before starting voice input; the title control
 * sets the same field, so the last one clicked wins.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

class LegalAdviceContentClickListener implements View.OnClickListener {

	LegalAdviceContentClickListener(LegalAdviceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		// Voice input goes into the content field.
		this.activity.inputEdit = this.activity.contentEdit;
		this.activity.startVoiceInput();
	}

	final LegalAdviceActivity activity;
}
