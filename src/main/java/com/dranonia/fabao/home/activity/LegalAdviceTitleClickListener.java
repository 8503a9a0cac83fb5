/*
 * Retargets inputEdit to the title field before starting voice input, mirroring the content
 * control.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

class LegalAdviceTitleClickListener implements View.OnClickListener {

	LegalAdviceTitleClickListener(LegalAdviceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		// Voice input goes into the title field.
		this.activity.inputEdit = this.activity.titleEdit;
		this.activity.startVoiceInput();
	}

	final LegalAdviceActivity activity;
}
