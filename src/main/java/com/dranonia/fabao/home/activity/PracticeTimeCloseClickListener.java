/*
 * A click on the close control finishes the practice time screen without returning a choice.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

class PracticeTimeCloseClickListener implements View.OnClickListener {

	PracticeTimeCloseClickListener(PracticeTimeActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

	final PracticeTimeActivity activity;
}
