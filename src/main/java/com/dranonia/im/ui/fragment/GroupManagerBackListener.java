/*
 * Back-button listener that finishes the activity hosting GroupManagerFragment.
 */
package com.dranonia.im.ui.fragment;

import android.view.View;

class GroupManagerBackListener implements View.OnClickListener{

	final GroupManagerFragment fragment;
	
	GroupManagerBackListener(GroupManagerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}

}
