/*
 * Only onTextChanged acts. Text that is blank or only whitespace copies allGroups back into the
 * displayed groups and clears the adapter's keyword. Any other text is passed to the activity's
 * filterGroups.
 */
package com.dranonia.im.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** 群聊搜索框：清空时恢复全部群，否则按关键字过滤 */
class GroupSearchTextWatcher implements TextWatcher {
	final SearchGroupActivity activity;

	GroupSearchTextWatcher(SearchGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.toString().trim().length() == 0) {
			// Clearing before addAll stops duplicate entries. The keyword is reset before
			// notifying, so the rows redraw without it.
			activity.groups.clear();
			activity.groups.addAll(activity.allGroups);
			activity.adapter.keyword = "";
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.filterGroups();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
