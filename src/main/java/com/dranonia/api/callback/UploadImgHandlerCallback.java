/*
 * Hands the image, its list position, a Handler and the callback to UploadImgCallback2, which does
 * all the work; this class adds no behaviour.
 */
package com.dranonia.api.callback;

import android.os.Handler;

import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.net.task.ResultCallback;

/**
 * 下载图片后通知 handler.
 */
class UploadImgHandlerCallback extends UploadImgCallback2 {

	UploadImgHandlerCallback(OrderApi owner, UploadImg img, int position,
			Handler handler, ResultCallback callback) {
		super(owner, img, position, handler, callback);
	}
}
