/*
 * First step of a reply with an attachment. When the file upload succeeds, it builds a
 * SendOrderMsg from the order id, typed text, uploaded URL and the selected document's name and
 * size. It keeps the URL and size on the activity and posts the reply through
 * OrderApi.setCaseReply with ReplySendCallback2. Failure shows the message and closes the upload
 * dialog.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;

import com.dranonia.fabao.order.entity.SendOrderMsg;
import com.dranonia.fabao.order.entity.UploadWeb;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.api.callback.OrderApi;
import com.dranonia.net.task.ResultCallback;

/** 用户回复消息 */
class ReplyUploadCallback extends ResultCallback<UploadWeb.Upload> {
	
	final OrderDetailsActivity activity;

	ReplyUploadCallback(OrderDetailsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, int networkCode, String message, UploadWeb.Upload result) {
		activity.uploadDialog.updateProgress(80);
		// sendOrderMsg is stored on the activity because ReplySendCallback2 later reads its
		// fileMark.
		activity.sendOrderMsg = new SendOrderMsg();
		activity.sendOrderMsg.orderId = activity.orderId;
		activity.sendOrderMsg.fileMark = activity.replyEditText.getText().toString();
		activity.sendOrderMsg.fileUrl = result.url;
		activity.sendOrderMsg.fileName = activity.replyFileName;
		// activity.selectedDocument must still be set here; ReplyResetCallback sets it to null.
		activity.sendOrderMsg.fileLength = activity.selectedDocument.getSize();
		activity.replyFileUrl = result.url;
		// The size is kept as a string, e.g. 2048 becomes "2048", which ReplySendCallback2 parses
		// back to show a formatted size.
		activity.replyFileLength = activity.selectedDocument.getSize() + "";
		OrderApi orderApi = new OrderApi(activity);
		orderApi.setCaseReply(activity.sendOrderMsg, new ReplySendCallback2(this, activity), false);
	}

	@Override
	public void onFailure(int statusCode, int networkCode, String message, String result) {
		ToastUtil.showReusableToast(activity, message);
		activity.uploadDialog.updateProgress(100);
		activity.uploadDialog.close();
	}
}
