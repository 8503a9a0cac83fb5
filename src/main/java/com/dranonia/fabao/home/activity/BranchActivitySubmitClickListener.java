/*
 * Submitting returns RESULT_OK with the branch name, the id and the selected branch list, then
 * closes the screen; with no selection the click does nothing.
 */
package com.dranonia.fabao.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class BranchActivitySubmitClickListener implements View.OnClickListener {

	BranchActivitySubmitClickListener(BranchActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.selectedBranches.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("classificationIndex", this.activity.branchName);
			intent.putExtra("classificationIndexid", this.activity.branchId);
			Bundle bundle = new Bundle();
			// The list is cast to Serializable, so selectedBranches must be a serializable list or
			// the cast throws.
			bundle.putSerializable("branch", (Serializable) this.activity.selectedBranches);
			intent.putExtras(bundle);
			this.activity.setResult(Activity.RESULT_OK, intent);
			this.activity.finish();
		}
	}

	final BranchActivity activity;
}
