/*
 * A click on the back control reloads the branch list through loadBranches instead of closing the
 * screen.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

class BranchActivityBackClickListener implements View.OnClickListener {

	BranchActivityBackClickListener(BranchActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		this.activity.loadBranches();
	}

	final BranchActivity activity;
}
