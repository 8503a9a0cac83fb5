/*
 * Builds the result of a single-file upload started by OrderApi.uploadFile. On code 0 a new
 * UploadImg gets the request's file name plus the filePath and fileLength read from the JSON
 * reply, is logged, and goes to the callback. Other codes forward the raw string.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UploadImgCallback extends AjaxJsonCallback {
	final OrderApi owner;
	private final ResultCallback callback ;
	private final UploadImg img;

	UploadImgCallback(OrderApi owner,
			UploadImg img,ResultCallback callback) {
		this.owner = owner;
 		this.img = img;
		this.callback = callback;
	}
	

	@Override
	public void onResult(String result, String error, int resultCode,
			int requestCode) {
		if(resultCode == 0){
			 // A fresh object is returned rather than the request's, so only the file name carries
			 // over from it.
			 UploadImg uploadImg = new UploadImg();
			 uploadImg.setFilename(img.getFileName());
			 try {
				JSONObject json = new JSONObject(result);
				//1.获取文件路径
				if(!json.isNull("filePath")){
					uploadImg.setFilePaht(json.getString("filePath"));
				}
				if(!json.isNull("fileLength")){
					uploadImg.setFileLength(json.getString("fileLength"));
				}
			 } catch (JSONException e) {
					e.printStackTrace();
			 }
			String fileName =  uploadImg.getFilePaht();
			uploadImg.setFilePaht(fileName);
			Logger.logWithClass(OrderApi.class, uploadImg.getFilePaht()+"----下载完毕");
			this.callback.onResult(resultCode, requestCode, error, uploadImg);
		}else{// 失败
			this.callback.onResult(resultCode, requestCode, error, result);
		}
	}
	

}
