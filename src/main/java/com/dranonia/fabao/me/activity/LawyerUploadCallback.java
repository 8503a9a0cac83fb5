/*
 * Receives the result of an image upload on the lawyer authentication screen: success stores the
 * returned URL in uploadedUrl and calls refreshImage, and failure closes the loading dialog if it
 * is showing, then toasts the server message.
 */
package com.dranonia.fabao.me.activity;

import android.content.Context;

import com.dranonia.fabao.order.entity.UploadWeb;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

class LawyerUploadCallback extends ResultCallback<UploadWeb.Upload> {
    final MeLawyerAnthenticateActivity activity;

    LawyerUploadCallback(MeLawyerAnthenticateActivity meLawyerAnthenticateActivity, Context mContext) {
        super(mContext);
        this.activity = meLawyerAnthenticateActivity;
    }

    @Override
    public void onSuccess(int code, int time, String message, UploadWeb.Upload object) {
        Logger.d("图片上传成功提示信息：" + message);
        this.activity.uploadedUrl = object.url;
        this.activity.refreshImage();
    }

    @Override
    public void onFailure(int code, int time, String message, String content) {
        // The null and isShowing checks let a failure arrive whether or not a dialog was opened.
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        ToastUtil.showReusableToast(this.activity, message);
    }
}
