/*
 * Decodes an OrderApi2 upload reply as UploadWeb. A full success needs code 0, a non-null parse,
 * ask equal to 0 and a non-null first entry in resultCode; that first Upload is tagged with the
 * request's isUpload and passed on. Every other path reports img.isUpload as the result code
 * instead of the server's.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.order.entity.UploadWeb;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class UploadWebCallback extends AjaxJsonCallback {
	final OrderApi2 owner;
	private final ResultCallback callback ;
	private final UploadImg img;

	UploadWebCallback(OrderApi2 owner,
			UploadImg img,
			ResultCallback callback) {
		this.owner = owner;
		this.img = img;
		this.callback = callback;
	}


	@Override
	public void onResult(String result, String error, 
			int resultCode, int requestCode) {
		if (resultCode == 0) {
			UploadWeb uploadWeb = owner.gson.fromJson(result, UploadWeb.class);
			if (uploadWeb != null && resultCode == 0
					&& uploadWeb.ask == 0) {
				if(uploadWeb.resultCode.size() >0 &&uploadWeb.resultCode.get(0) != null){
					UploadWeb.Upload  upload = uploadWeb.resultCode.get(0);
					// img.isUpload must hold an integer string, since every path in this method
					// parses it.
					upload.isUpload = Integer.parseInt(img.isUpload);
					Logger.logWithTag("PublicBizImpl", "结束 ");
					this.callback.onResult(resultCode, requestCode, error, upload);
				}else{
					// 结果码取上传图片的isUpload
					this.callback.onResult(Integer.parseInt(img.isUpload), requestCode, error, result);
				}
			} else {
				// The fixed failure text is used only when the parse returned null; otherwise the
				// server's errorMessage is reported, even if it is null.
				String returnInfo = "上传失败";
				if (uploadWeb != null) {
					returnInfo = uploadWeb.errorMessage;
				}
				this.callback.onResult(Integer.parseInt(img.isUpload), requestCode, returnInfo, result);
			}
		} else {
			this.callback.onResult(Integer.parseInt(img.isUpload), requestCode, "上传失败", result);// 失败
		}
	}

}
