/*
 * A tap on a law type row does one of three things depending on the activity's mode: it toggles
 * the type in a multi-select of up to two, returns it directly as the result, or opens
 * BranchActivity to pick branches under it.
 */
package com.dranonia.fabao.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;

class ClassificationActivityItemClickListener implements AdapterView.OnItemClickListener {

	ClassificationActivityItemClickListener(ClassificationActivity act) {
		this.activity = act;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// whereFrom 1 allows multi-select of up to 2 types. The tapped row's tick is toggled.
		if (this.activity.whereFrom == 1) {
			if (this.activity.selectedTypes
					.contains(this.activity.lawTypes.get(position))) {
				view.findViewById(R.id.selected).setVisibility(View.INVISIBLE);
				this.activity.selectedTypes
						.remove(this.activity.lawTypes.get(position));
			} else if (this.activity.selectedTypes.size() >= 2) {
				// A third pick is refused with a toast, and the row's tick stays hidden.
				ToastUtil.showReusableToast(this.activity, "已达最大数目");
			} else {
				view.findViewById(R.id.selected).setVisibility(View.VISIBLE);
				this.activity.selectedTypes.add(this.activity.lawTypes.get(position));
			}
		} else if (this.activity.branch == 0) {
			Intent intent = new Intent();
			// With sixMode above zero, only the first text is returned; otherwise both texts are
			// joined by a space, as in "A B".
			if (this.activity.sixMode > 0) {
				intent.putExtra("classificationIndex",
						this.activity.lawTypes.get(position).typeText1);
			} else {
				intent.putExtra("classificationIndex",
						this.activity.lawTypes.get(position).typeText1 + " "
								+ this.activity.lawTypes.get(position).typeText2);
			}
			// The id is sent as a string by appending an empty string to it.
			intent.putExtra("classificationIndexid",
					this.activity.lawTypes.get(position).typeId + "");
			this.activity.setResult(Activity.RESULT_OK, intent);
			this.activity.finish();
		} else {
			Intent branchIntent = new Intent(this.activity, BranchActivity.class);
			branchIntent.putExtra("BranchId", this.activity.lawTypes.get(position).typeId);
			branchIntent.putExtra("BranchStr",
					this.activity.lawTypes.get(position).typeText1 + " "
							+ this.activity.lawTypes.get(position).typeText2);
			// Request code 12 identifies this launch in the result the activity receives.
			this.activity.startActivityForResult(branchIntent, 12);
		}
	}

	final ClassificationActivity activity;
}
