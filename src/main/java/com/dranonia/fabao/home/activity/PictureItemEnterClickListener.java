package com.dranonia.fabao.home.activity;

import android.view.View;

class PictureItemEnterClickListener implements View.OnClickListener {

	PictureItemEnterClickListener(PictureItemActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		// The intro is over: the main screen replaces it.
		this.activity.enterMain();
	}

	final PictureItemActivity activity;
}
