/*
 * Cancel-button listener that finishes the activity hosting GroupMemberSelectFragment.
 */
package com.dranonia.im.ui.fragment;

import android.view.View;

class GroupSelectCancelListener implements View.OnClickListener {

	final GroupMemberSelectFragment fragment;
	
	GroupSelectCancelListener(GroupMemberSelectFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}

}
