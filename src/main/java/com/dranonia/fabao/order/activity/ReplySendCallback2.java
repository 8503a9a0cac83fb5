/*
 * Final step of sending a reply: it handles the setCaseReply response requested by
 * ReplyUploadCallback and reaches the activity through that parent. Success completes and closes
 * the upload dialog and switches the reply area into its posted state, showing file name,
 * formatted size and any typed message. It then changes the main button to the finish-order label.
 * Failure only completes and closes the dialog and shows the message.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;
import android.view.View;

import com.dranonia.fabao.publics.logging.FileUtil;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.dranonia.net.task.ResultCallback;

/** 发送回复消息 */
class ReplySendCallback2 extends ResultCallback {
	
	final ReplyUploadCallback parent;

	ReplySendCallback2(ReplyUploadCallback parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
	public void onSuccess(int statusCode, int networkCode, String message, Object result) {
		showReplyResult(statusCode, networkCode, message, (String) result);
	}

	public void showReplyResult(int statusCode, int networkCode, String message, String result) {
		// Progress jumps to 100 here; ReplyUploadCallback set it to 80 when the file upload
		// finished.
		parent.activity.uploadDialog.updateProgress(100);
		parent.activity.uploadDialog.close();
		parent.activity.replyTextView.setText("我的回复");
		parent.activity.replyTextView.setVisibility(View.VISIBLE);
		// The time text is left blank; no timestamp from the response is shown.
		parent.activity.replyTimeView.setText("");
		parent.activity.replyOneView.setVisibility(View.VISIBLE);
		parent.activity.overFileLayout.setVisibility(View.VISIBLE);
		parent.activity.addFileLayout.setVisibility(View.GONE);
		parent.activity.addMsgLayout.setVisibility(View.GONE);
		parent.activity.fileNameText.setText(parent.activity.replyFileName);
		// ReplyUploadCallback stored replyFileLength as a decimal string. If it does not parse,
		// the size text keeps its old value and only a debug log is written.
		try {
			parent.activity.fileSizeText.setText(FileUtil.formatSize(Long.parseLong(parent.activity.replyFileLength)));
		} catch (NumberFormatException e) {
			Logger.debug("OrderDetailsActivity", "webSize 转换出错" + parent.activity.replyFileLength);
		}
		parent.activity.delFileButton.setText(parent.activity.getString(R.string.order_user_del));
		// fileMark holds the message captured before sending. A non-empty one shows the divider
		// and text, indented by nine spaces; an empty one hides all three views. The shown text is
		// read again from replyEditText, not from fileMark.
		if (parent.activity.sendOrderMsg.fileMark.length() > 0) {
			parent.activity.replyLineView.setVisibility(View.VISIBLE);
			parent.activity.findViewById(R.id.reply_text).setVisibility(View.VISIBLE);
			parent.activity.replyMsgText.setText("         " + parent.activity.replyEditText.getText().toString());
			parent.activity.replyMsgText.setVisibility(View.VISIBLE);
		} else {
			parent.activity.replyLineView.setVisibility(View.GONE);
			parent.activity.findViewById(R.id.reply_text).setVisibility(View.GONE);
			parent.activity.replyMsgText.setVisibility(View.GONE);
		}
		ToastUtil.showReusableToast(parent.activity, parent.activity.getString(R.string.order_user_huifu_yes));
		parent.activity.okButton.setText(parent.activity.getString(R.string.order_user_over_order));
		parent.activity.buttonMode = 4; //完成订单模式
	}

	@Override
	public void onFailure(int statusCode, int networkCode, String message, String result) {
		parent.activity.uploadDialog.updateProgress(100);
		parent.activity.uploadDialog.close();
		ToastUtil.showReusableToast(parent.activity, message);
	}
}
