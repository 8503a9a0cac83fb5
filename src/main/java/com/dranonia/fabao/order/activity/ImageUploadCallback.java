/*
 * Callback for an image upload whose success result is ignored. A failure is only written to the
 * error log under the OrderDetailsActivity tag, and nothing is shown to the user.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;

import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.net.task.ResultCallback;

/** 上传图片回调 */
class ImageUploadCallback extends ResultCallback<UploadImg> {
	
	final OrderDetailsActivity activity;

	ImageUploadCallback(OrderDetailsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, int networkCode, String message, UploadImg result) {
	}

	@Override
	public void onFailure(int statusCode, int networkCode, String message, String result) {
		Logger.error("OrderDetailsActivity", message);
	}
}
