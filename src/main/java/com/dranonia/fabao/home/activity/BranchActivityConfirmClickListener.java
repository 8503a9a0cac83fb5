/*
 * Confirming returns RESULT_OK with the current branch name and id under the classification keys,
 * then closes the screen.
 */
package com.dranonia.fabao.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class BranchActivityConfirmClickListener implements View.OnClickListener {

	BranchActivityConfirmClickListener(BranchActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("classificationIndex", this.activity.branchName);
		intent.putExtra("classificationIndexid", this.activity.branchId);
		Bundle bundle = new Bundle();
		// The branch extra is put as null here, while the submit path sends the selected list
		// under the same key.
		bundle.putSerializable("branch", null);
		intent.putExtras(bundle);
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}

	final BranchActivity activity;
}
