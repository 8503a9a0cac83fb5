/*
 * Sends its click to FabaoNewActivity.goBack, so the title-bar button steps back through page
 * history just like the back key.
 */
package com.dranonia.fabao.home.entity;

import android.view.View;

class FabaoNewBackClickListener implements View.OnClickListener {

	FabaoNewBackClickListener(FabaoNewActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		this.activity.goBack();
	}

	final FabaoNewActivity activity;
}
