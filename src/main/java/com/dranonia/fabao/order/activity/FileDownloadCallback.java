/*
 * Result callback for the reply-file download started by FileDownloadClickListener. It reaches the
 * activity through that listener and updates the activity's two download flags and the file button
 * label.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;

import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.dranonia.net.task.ResultCallback;

/** 下载 */
class FileDownloadCallback extends ResultCallback<UploadImg> {
	
	final FileDownloadClickListener parent;

	FileDownloadCallback(FileDownloadClickListener parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
	public void onSuccess(int statusCode, int networkCode, String message, UploadImg result) {
		// result.getFilePaht() supplies the saved location shown to the user.
		ToastUtil.showReusableToast(parent.activity, "下载成功 文件保存在 " + result.getFilePaht());
		// With both flags false, the next click on the button opens the local file instead of
		// downloading again.
		parent.activity.fileDownloadPending = false;
		parent.activity.needDownloadFile = false;
		parent.activity.delFileButton.setText(parent.activity.getString(R.string.order_user_open_file));
	}

	@Override
	public void onFailure(int statusCode, int networkCode, String message, String result) {
		// Only needDownloadFile is restored. The click that started the download left
		// fileDownloadPending true, so the next click takes the download branch again and retries.
		parent.activity.needDownloadFile = true;
		parent.activity.delFileButton.setText(parent.activity.getString(R.string.order_user_down_file));
		ToastUtil.showReusableToast(parent.activity, message);
	}
}
