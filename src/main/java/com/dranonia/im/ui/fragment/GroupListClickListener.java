/*
 * Opens GroupListActivity for the fragment's group, passing search type 1 and the group's id as
 * extras.
 */
package com.dranonia.im.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dranonia.im.ui.activity.GroupListActivity;

class GroupListClickListener implements View.OnClickListener{

	final GroupManagerFragment fragment;
	
	GroupListClickListener(GroupManagerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),GroupListActivity.class);
		intent.putExtra("SEARTGROUPTYPE", 1);
		// fragment.group must be set before this click, or getId() throws.
		intent.putExtra("SEARTGROUPID", fragment.group.getId());
		fragment.getActivity().startActivity(intent);
	}
}
