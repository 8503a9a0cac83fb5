/*
 * A click on the close control finishes the picture preview screen without setting a result.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

class PictureItemCloseClickListener implements View.OnClickListener {

	PictureItemCloseClickListener(PictureItemActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

	final PictureItemActivity activity;
}
