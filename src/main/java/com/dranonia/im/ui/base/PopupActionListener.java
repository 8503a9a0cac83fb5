/*
 * Handles the three menu actions of a fragment's action popup: opening a chat, starting the
 * scanner and opening friend search. Each handler reads the fragment's shared popupWindow field
 * and dismisses it. The scanner and friend search open only when DBInterface reports it is
 * initialised.
 */
package com.dranonia.im.ui.base;

import android.content.Context;
import android.content.Intent;

import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.session.ChatNavigator;
import com.dranonia.im.ui.activity.SearchFriendActivity;
import com.dranonia.im.ui.widget.ActionPopupWindow;
import com.zbar.lib.CaptureActivity;

class PopupActionListener implements ActionPopupWindow.OnActionListener {
	final TTBaseFragment fragment;

	PopupActionListener(TTBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChatClick() {
		Context ctx = fragment.getActivity();
		// The session key is "1_" joined to the first personal user's id, so id 42 gives "1_42".
		String sessionKey = "1_"
				+ DBInterface.getInstance().getFirstUserPersonal().getId();
		ChatNavigator.openChat(ctx, sessionKey);
		fragment.popupWindow.dismiss();
	}

	@Override
	public void onScanClick() {
		// The popup is dismissed before the init check, so it closes even when the scanner does
		// not open.
		fragment.popupWindow.dismiss();
		if (DBInterface.getInstance().isInit()) {
			Intent intent = new Intent(fragment.getActivity(),
					CaptureActivity.class);
			fragment.startActivityToBase(fragment.getActivity(), intent);
		}
	}

	@Override
	public void onAddFriendClick() {
		// 添加朋友
		if (DBInterface.getInstance().isInit()) {
			fragment.startActivityToBase(fragment.getActivity(),
					SearchFriendActivity.class);
		}
		// The popup is dismissed after the check, so it closes whether or not search opened.
		fragment.popupWindow.dismiss();
	}

}
