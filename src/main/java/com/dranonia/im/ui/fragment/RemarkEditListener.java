/*
 * Opens EditFriendRemarkActivity for the contact with its peer id, remark and type 2; unlike
 * group-name editing, there is no owner check.
 */
package com.dranonia.im.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dranonia.im.ui.activity.EditFriendRemarkActivity;

class RemarkEditListener implements View.OnClickListener{

	final GroupManagerFragment fragment;
	
	RemarkEditListener(GroupManagerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),EditFriendRemarkActivity.class);
        intent.putExtra("peerid", this.fragment.contact.getPeerId());

        String remark = this.fragment.contact.getRemark();
	    // Only an empty string is replaced by EMPTY_REMARK; a null remark is passed through as
	    // null.
	    if (remark != null && remark.equals("")) {
		    remark = EditFriendRemarkActivity.EMPTY_REMARK;
	    }
	    intent.putExtra("remark", remark);

        intent.putExtra("type", 2);
		fragment.startActivityToBase(fragment.getActivity(),intent);
	}
}
