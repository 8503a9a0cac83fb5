/*
 * Submitting the multi-select returns the chosen law types as one name string and one
 * comma-separated id string, carried on the activity's own launch intent. When nothing is picked,
 * it shows a toast instead.
 */
package com.dranonia.fabao.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dranonia.fabao.publics.logging.ToastUtil;

class ClassificationActivitySubmitClickListener implements
		View.OnClickListener {

	ClassificationActivitySubmitClickListener(ClassificationActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.selectedTypes.size() != 0) {
			String names = "";
			String types = null;
			Intent intent = this.activity.getIntent();
			// Each type adds a leading space, so picks A/B and C/D give names " A B C D", and ids
			// 7 and 9 give "7,9".
			for (int i = 0; i < this.activity.selectedTypes.size(); i++) {
				names += " "
						+ this.activity.selectedTypes.get(i).typeText1
						+ " "
						+ this.activity.selectedTypes.get(i).typeText2;
				types = i == 0 ? this.activity.selectedTypes.get(i).typeId
						: types + "," + this.activity.selectedTypes.get(i).typeId;
			}
			intent.putExtra("select", names);
			intent.putExtra("selectID", types);
			this.activity.setResult(Activity.RESULT_OK, intent);
			this.activity.finish();
			return;
		}
		ToastUtil.showReusableToast(this.activity, "请先选择");
	}

	final ClassificationActivity activity;
}
