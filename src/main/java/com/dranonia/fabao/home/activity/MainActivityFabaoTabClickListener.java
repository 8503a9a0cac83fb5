/*
 * Click listener bound to one tab index: any click asks the MainActivity_Fabao it was given to
 * show that tab.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

class MainActivityFabaoTabClickListener implements View.OnClickListener {

	MainActivityFabaoTabClickListener(MainActivity_Fabao act, int index) {
		this.activity = act;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		this.activity.showTab(this.index);
	}

	final MainActivity_Fabao activity;
	private final int index;
}
