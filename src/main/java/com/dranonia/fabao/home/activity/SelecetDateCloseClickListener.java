/*
 * A click on the close control finishes the date selection screen without returning a date.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

class SelecetDateCloseClickListener implements View.OnClickListener {

	SelecetDateCloseClickListener(SelecetDateActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

	final SelecetDateActivity activity;
}
