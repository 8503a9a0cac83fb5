/*
 * Handles the quit-group action dialog. Both buttons dismiss the dialog given to the constructor;
 * confirm then dissolves the group if the logged-in user owns it, or leaves it otherwise, and
 * finishes the hosting activity.
 */
package com.dranonia.im.ui.fragment;

import com.dranonia.im.imservice.callback.GroupManager;
import com.dranonia.im.ui.widget.ActionDialog;

class GroupManagerDialogCallback implements ActionDialog.DialogButtonListener {
	final GroupManagerFragment fragment;
	private final ActionDialog dialog;
	
	GroupManagerDialogCallback(GroupManagerFragment fragment, ActionDialog actionDialog){
		this.fragment = fragment;
		this.dialog = actionDialog;
	}
	
	@Override
	public void onCancel(ActionDialog dialog) {
		// The stored dialog is dismissed; the method's own dialog argument is not used.
		this.dialog.dismiss();
	}

	@Override
	public void onConfirm(ActionDialog dialog) {
		this.dialog.dismiss();
		// Ownership is read from fragment.group, while the peer id sent to GroupManager comes from
		// fragment.contact.
		if (this.fragment.loginUserId == this.fragment.group.getOwnerId()) {
			// 群主，解散群
			GroupManager.getInstance().dismissGroup(this.fragment.contact.getPeerId());
		} else {
			GroupManager.getInstance().quitGroup(this.fragment.contact.getPeerId());
		}

		fragment.getActivity().finish();
	}
	
}
