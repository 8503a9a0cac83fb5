/*
 * Lets only the group owner rename the group. For the owner it opens EditFriendRemarkActivity with
 * the group's peer id, current remark and type 1; anyone else gets a toast saying only the owner
 * may change the name.
 */
package com.dranonia.im.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.ui.activity.EditFriendRemarkActivity;

class GroupNameEditListener implements View.OnClickListener{

	final GroupManagerFragment fragment;
	
	GroupNameEditListener(GroupManagerFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (this.fragment.loginUserId == this.fragment.contact.getOwnerId()) {
			Intent intent = new Intent(fragment.getActivity(),EditFriendRemarkActivity.class);
			intent.putExtra("peerid", this.fragment.contact.getPeerId());
			String remark = this.fragment.contact.getRemark();
			// A null or empty remark is replaced by EditFriendRemarkActivity.EMPTY_REMARK before
			// being sent.
			if (remark == null || remark.equals("")) {
				remark = EditFriendRemarkActivity.EMPTY_REMARK;
			}
			intent.putExtra("remark", remark);
            // Type 1 here, while RemarkEditListener opens the same activity with type 2.
            intent.putExtra("type", 1);
			fragment.startActivityToBase(fragment.getActivity(),intent);
		} else {
			ToastUtil.showReusableToast(fragment.getActivity(), "群主才能修改群名称");
		}

	}

}
