/*
 * Filters the member adapter as the search text changes: empty text resets the adapter, non-empty
 * text filters it by the typed string. Only onTextChanged acts; the other two callbacks are empty.
 */
package com.dranonia.im.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class GroupSelectSearchWatcher implements TextWatcher {
	
	final GroupMemberSelectFragment fragment;
	
	GroupSelectSearchWatcher(GroupMemberSelectFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newText = s.toString();

		if (TextUtils.isEmpty(newText)) {
			
			fragment.memberAdapter.reset();
			// The clear button is made visible when the text is empty and hidden while there is
			// text.
			fragment.clearSearchButton.setVisibility(View.VISIBLE);
		} else {
			
			fragment.clearSearchButton.setVisibility(View.INVISIBLE);
			fragment.memberAdapter.filter(newText);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	
}
