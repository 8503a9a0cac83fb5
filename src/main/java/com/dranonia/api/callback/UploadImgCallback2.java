/*
 * Handles the reply to an image upload. It reads filePath and fileLength from the JSON into a new
 * UploadImg that reuses the original file name. It then posts the stored path and the image's
 * position to a Handler and finally passes the new object to the result callback. The position
 * ties the reply back to the image's slot, both in the Handler message and in the failure path.
 */
package com.dranonia.api.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UploadImgCallback2 extends AjaxJsonCallback {

	/**
	 * Index of the uploaded image. It is placed in the Handler message under "img" and replaces
	 * the code on failure.
	 */
	private final int position;
	private final UploadImg img;
	private final Handler handler;
	final OrderApi owner;
	private final ResultCallback callback;

	UploadImgCallback2(final OrderApi orderApi, final UploadImg img,
					   final int position, final Handler handler,
					   final ResultCallback callback) {
		owner = orderApi;
		this.img = img;
		this.position = position;
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public void onResult(final String result, final String requestId,
						 final int code, final int statusCode) {
		if (code == 0) {
			// A new object is filled rather than the request's img, so the original request entity
			// is not changed.
			final UploadImg uploaded = new UploadImg();
			uploaded.setFilename(this.img.getFileName());
			// If the reply is not valid JSON, the exception is printed and the steps continue,
			// leaving the path and length unset.
			try {
				final JSONObject obj = new JSONObject(result);
				if (!obj.isNull("filePath")) {
					uploaded.setFilePaht(obj.getString("filePath"));
				}
				if (!obj.isNull("fileLength")) {
					uploaded.setFileLength(obj.getString("fileLength"));
				}

			} catch (final JSONException e) {
				e.printStackTrace();
			}

			final Message msg = new Message();
			msg.what = 10;
			final Bundle bundle = new Bundle();
			// When filePath was absent or null, the bundle carries a null "imgPath" for this
			// position.
			bundle.putString("imgPath", uploaded.getFilePaht());
			bundle.putInt("img", this.position);
			msg.setData(bundle);
			// The Handler message is sent before the result callback runs, so the Handler is
			// queued first.
			this.handler.sendMessage(msg);
			uploaded.setFilePaht(uploaded.getFilePaht());
			Logger.infoOf(OrderApi.class, uploaded.getFilePaht() + "----下载完毕");
			this.callback.onResult(code, statusCode, requestId, uploaded);
		} else {
			// on failure the image position is passed instead of the result code
			this.callback.onResult(this.position, statusCode, requestId, result);
		}
	}
}
