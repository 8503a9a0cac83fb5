/*
 * Handles Enter in the group search box: when the key is released it hides the soft keyboard and
 * has the activity filter its groups.
 */
package com.dranonia.im.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** 回车：收起键盘并按群名称过滤 */
class SearchKeyListener implements View.OnKeyListener {
	final SearchGroupActivity activity;

	SearchKeyListener(SearchGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		// Key-down is consumed but ignored, so the filter runs once per press and no other handler
		// gets Enter.
		if (event.getAction() != KeyEvent.ACTION_UP) {
			return true;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		activity.filterGroups();
		return true;
	}
}
