/*
 * A click on the welcome screen calls the activity's proceed to move on.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

class WelcomUIClickListener implements View.OnClickListener {

	WelcomUIClickListener(WelcomUI activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.proceed();
	}

	final WelcomUI activity;
}
