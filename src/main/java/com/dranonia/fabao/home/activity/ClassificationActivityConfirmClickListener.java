/*
 * Confirming closes the classification screen. Outside whereFrom 1, it first stores a default
 * classificationIndex when none is saved.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

class ClassificationActivityConfirmClickListener implements
		View.OnClickListener {

	ClassificationActivityConfirmClickListener(ClassificationActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.whereFrom == 1) {
			this.activity.finish();
		} else {
			if (this.activity.settings.getString("classificationIndex", "")
					.length() == 0) {
				// The default joins the first law type's two texts with no space, so lawTypes must
				// not be empty here.
				this.activity.settingsEditor.putString(
						"classificationIndex",
						this.activity.lawTypes.get(0).typeText1
								+ this.activity.lawTypes.get(0).typeText2);
				this.activity.settingsEditor.commit();
			}
			this.activity.finish();
		}
	}

	final ClassificationActivity activity;
}
