/*
 * Button listener for GroupManagerFragment's delete-friend dialog: confirm dismisses the dialog
 * and asks the friend manager to remove the friendship between the logged-in user and the id of
 * fragment.group.
 */
package com.dranonia.im.ui.fragment;

import com.dranonia.fabao.publics.widget.AlertDialogsButton;
import com.dranonia.im.imservice.callback.FileManager;
import com.dranonia.im.session.UserSession;

class FriendDeleteDialogListener implements AlertDialogsButton.OnButtonClickListener {

	final GroupManagerFragment fragment;
	
	FriendDeleteDialogListener(GroupManagerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onConfirm() {
		// 删除好友
		
		fragment.deleteFriendDialog.dismiss();

        int userid = UserSession.getInstance().getLoginInfo().getUserId();
		// friendid stays 0 when group is null, and the guard below then skips the delete, as it
		// does for a non-positive login id; persistPending(false) runs on every confirm.
		int friendid = 0;
		if (fragment.group != null) {
			friendid = fragment.group.getId();
		}
		
		if (userid > 0 && friendid > 0) {
			fragment.imService.getFriendManager().deleteFriend(userid, friendid);
		}
		FileManager.getInstance().persistPending(false);
		
	}

	@Override
	public void onCancel() {
		fragment.deleteFriendDialog.dismiss();
	}

}
