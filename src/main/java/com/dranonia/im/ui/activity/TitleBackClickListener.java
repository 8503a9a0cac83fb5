/*
 * Finishes the SearchGroupActivity passed in at construction whenever the view it is set on is
 * clicked.
 */
package com.dranonia.im.ui.activity;

import android.view.View;

/** 标题栏返回 */
class TitleBackClickListener implements View.OnClickListener {
	final SearchGroupActivity activity;

	TitleBackClickListener(SearchGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
