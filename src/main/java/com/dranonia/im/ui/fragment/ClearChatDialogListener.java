/*
 * Handles the clear-history confirmation dialog of GroupManagerFragment. On confirm it reads the
 * two peer ids from the hosting activity's intent, deletes the stored history for the fragment's
 * session key and, when rows were removed, has the message manager clear its messages too; either
 * button dismisses the fragment's confirmDialog.
 */
package com.dranonia.im.ui.fragment;

import android.content.Intent;

import com.dranonia.fabao.publics.widget.AlertDialogsButton;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.imservice.callback.FileManager;

class ClearChatDialogListener implements AlertDialogsButton.OnButtonClickListener {
	
	final GroupManagerFragment fragment;
	
	ClearChatDialogListener(GroupManagerFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		// 清空聊天历史
		if (fragment.chatType == null || !fragment.chatType.equals("group")) {
			Intent intent = fragment.getActivity().getIntent();
            String fromId = intent.getStringExtra("FROM_ID");
            String toId = intent.getStringExtra("TO_ID");
            // The message manager is cleared only when the delete reports more than zero rows;
            // Integer.parseInt throws NumberFormatException if an id extra is missing or not
            // numeric.
            if(DBInterface.getInstance().deleteChatHistory(fragment.sessionKey,fromId,toId)>0){
            	fragment.imService.getMessageManager().clearChatMessages(Integer.parseInt(fromId),1,Integer.parseInt(toId));
		    }
            // Only the non-group branch calls persistPending(false).
            FileManager.getInstance().persistPending(false);
            fragment.confirmDialog.dismiss();
		}else if(fragment.chatType.equals("group")){
            Intent intent = fragment.getActivity().getIntent();
            String fromId = intent.getStringExtra("FROM_ID");
            String toId = intent.getStringExtra("TO_ID");
           
            if(DBInterface.getInstance().deleteChatHistory(fragment.sessionKey,fromId,toId)>0){
            	fragment.imService.getMessageManager().clearChatMessages(Integer.parseInt(fromId),2,Integer.parseInt(toId));
		    }
		    fragment.confirmDialog.dismiss();
		}
	}

	@Override
	public void onCancel() {
		fragment.confirmDialog.dismiss();
	}

}
