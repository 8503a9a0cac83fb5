/*
 * Receives the result of each image upload and drives a one-at-a-time chain. On success it records
 * the URL and posts uploadTask for the next image. After the last image it stores the joined URLs
 * on the order and submits it.
 */
package com.dranonia.fabao.home.activity;

import android.content.Context;

import com.dranonia.config.AppConfig;
import com.dranonia.net.task.ResultCallback;
import com.dranonia.fabao.order.entity.UploadWeb;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;

class LegalAdviceUploadCallback extends ResultCallback<UploadWeb.Upload> {

	LegalAdviceUploadCallback(LegalAdviceActivity act, Context context) {
		super(context);
		this.activity = act;
	}

	@Override
	public void onSuccess(int code, int errCode, String msg, UploadWeb.Upload upload) {
		Logger.debug("LegalAdviceActivity",
				this.activity.selectedImageCount + "成功"
						+ this.activity.uploadIndex);
		// Responses whose isUpload differs from the current uploadCount belong to an earlier send
		// and are only logged.
		if (upload.isUpload == this.activity.uploadCount) {
			if (this.activity.uploadReady) {

				// With three images, indices 0 and 1 append "u0;" and "u1;", and index 2 appends
				// "u2" with no separator, giving "u0;u1;u2" as the case link.
				if (this.activity.uploadIndex < (this.activity.selectedImageCount - 1)) {
					this.activity.uploadLog.append(upload.url + ";");
					Logger.debug("LegalAdviceActivity", "继续上传");
					this.activity.progressDialog.setProgress(this.activity.progressDialog.getProgress() + this.activity.progressStep);
					this.activity.uploadIndex++;
					this.activity.uploadHandler
							.post(this.activity.uploadTask);
				} else {
					Logger.debug("LegalAdviceActivity", this.activity.uploadLog
							.toString());
					this.activity.uploadLog.append(upload.url);
					this.activity.orderForm.setCaseLink(this.activity.uploadLog
							.toString());

					// The free or paid order is submitted depending on isFreeMode. Afterwards, the
					// index and the URL buffer are reset for the next send.
					if (this.activity.isFreeMode) {
						this.activity.submitFreeOrder();
					} else {
						this.activity.submitPaidOrder();
					}
					this.activity.progressDialog.setProgress(this.activity.progressDialog.getProgress() + this.activity.progressStep);
					Logger.debug("LegalAdviceActivity", "全部成功"
							+ this.activity.uploadIndex);
					this.activity.uploadIndex = 0;
					this.activity.uploadLog.setLength(0);
				}
			} else {
				Logger.debug("LegalAdviceActivity", "取消发送");
				this.activity.uploadIndex = 0;
				this.activity.uploadLog.setLength(0);
			}
		} else {
			Logger.error("LegalAdviceActivity", "重发之前  取消发送");
		}
	}

	@Override
	public void onError(int tag, int code, String message,
			String response) {
		Logger.debug("LegalAdviceActivity", "erroback");
		// Errors for the current send reset retryCount and show the message. If the send is still
		// ready, they also zero the progress and mark the dialog failed.
		if (tag == this.activity.uploadCount) {
			AppConfig.retryCount = -1;
			ToastUtil.showReusableToast(this.activity, message);
			if (this.activity.uploadReady) {
				this.activity.progressDialog.setProgress(0);
				this.activity.progressDialog.setFailed(true);
				this.activity.uploadIndex = 0;
				this.activity.uploadLog.setLength(0);
			}
		} else {
			Logger.error("LegalAdviceActivity", "重发之前  取消发送" + message);
		}
	}

	final LegalAdviceActivity activity;
}
