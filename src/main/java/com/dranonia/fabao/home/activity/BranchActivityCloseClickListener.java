/*
 * A click closes the branch screen with finish and sets no result, so the caller receives no data.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

class BranchActivityCloseClickListener implements View.OnClickListener {

	BranchActivityCloseClickListener(BranchActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

	final BranchActivity activity;
}
