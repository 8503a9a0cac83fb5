/*
 * Callback that, on success, returns the reply area to its editable state. It hides the keyboard
 * and the posted-reply header, drops the selected document and shows the add-file and add-message
 * areas again. It then relabels the main button as send and sets buttonMode to 1. The success
 * payload is not read, and a failure only shows the server message.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;
import android.view.View;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.dranonia.net.task.ResultCallback;

/** 重置界面 */
class ReplyResetCallback extends ResultCallback {
	
	final OrderDetailsActivity activity;

	ReplyResetCallback(OrderDetailsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, int networkCode, String message, Object result) {
		resetReplyView(statusCode, networkCode, message, (String) result);
	}
	
	/** 设置回复UI界面 */
	public void resetReplyView(int statusCode, int networkCode, String message, String result) {
		activity.hideSoftKeyboard();
		activity.replyTextView.setVisibility(View.GONE);
		activity.replyTimeView.setVisibility(View.GONE);
		// With selectedDocument cleared, a new file must be picked before the next upload, because
		// ReplyUploadCallback reads its size.
		activity.selectedDocument = null;
		activity.overFileLayout.setVisibility(View.GONE);
		activity.addFileLayout.setVisibility(View.VISIBLE);
		activity.addMsgLayout.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.reply_text).setVisibility(View.VISIBLE);
		activity.replyMsgText.setVisibility(View.GONE);
		activity.okButton.setText(activity.getString(R.string.order_user_send));
		activity.buttonMode = 1; //回复模式
		activity.replyEditText.setText("");
	}

	@Override
	public void onFailure(int statusCode, int networkCode, String message, String result) {
		ToastUtil.showReusableToast(activity, message);
	}
}
