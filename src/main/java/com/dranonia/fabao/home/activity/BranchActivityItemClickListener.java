/*
 * Tapping a branch row toggles its isShow tick and keeps selectedBranches in step, with at most
 * three picks. It then switches which of the two buttons is enabled.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dranonia.mfc.R;

class BranchActivityItemClickListener implements
		AdapterView.OnItemClickListener {

	BranchActivityItemClickListener(BranchActivity act) {
		this.activity = act;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A ticked row is always unticked. An unticked row is ticked only while fewer than three
		// are selected; otherwise the tap is ignored and nothing below runs.
		if (this.activity.branches.get(position).isShow) {
			this.activity.branches.get(position).isShow = false;
			this.activity.branchAdapter.notifyDataSetChanged();
		} else if (this.activity.selectedBranches.size() >= 3) {
			return;
		} else {
			this.activity.branches.get(position).isShow = true;
			this.activity.branchAdapter.notifyDataSetChanged();
		}
		if (this.activity.selectedBranches.contains(this.activity.branches
				.get(position))) {
			this.activity.selectedBranches
					.remove(this.activity.branches.get(position));
		} else {
			this.activity.selectedBranches.add(this.activity.branches
					.get(position));
		}
		// The adapter's columnCount mirrors the selection size, so two picks give 2.
		this.activity.branchAdapter.columnCount = this.activity.selectedBranches
				.size();
		// With nothing picked, only the OK button works. With one or more picks, the OK button is
		// greyed out and disabled and the chart save button is enabled instead.
		if (this.activity.selectedBranches.size() <= 0) {
			this.activity.okButton.setClickable(true);
			this.activity.okButton
					.setBackgroundResource(R.drawable.ok_button_blue_selector);
			this.activity.chartSaveButton.setClickable(false);
			this.activity.chartSaveButton.setTextColor(this.activity
					.getResources().getColor(R.color.file_state_color));
		} else {
			this.activity.chartSaveButton.setClickable(true);
			this.activity.chartSaveButton.setTextColor(this.activity
					.getResources().getColor(R.color.white));
			this.activity.okButton.setBackgroundResource(0);
			this.activity.okButton.setBackgroundColor(this.activity
					.getResources().getColor(R.color.file_state_color));
			this.activity.okButton.setClickable(false);
		}
	}

	final BranchActivity activity;
}
