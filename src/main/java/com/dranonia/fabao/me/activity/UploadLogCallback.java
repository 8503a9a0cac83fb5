/*
 * Receives the reply of the log upload request for the about screen and shows its outcome as a
 * toast.
 */
package com.dranonia.fabao.me.activity;

import android.content.Context;

import com.dranonia.fabao.order.entity.UploadWeb;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

/**
 * The crash log upload finished: the about screen notes it (state 1) and says so.
 */
class UploadLogCallback extends ResultCallback<UploadWeb.Upload> {
    final MeAboutActivity activity;

    UploadLogCallback(MeAboutActivity activity, Context context) {
        // The context for the base callback is given separately from the activity whose state is
        // set.
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, int errCode, String message, UploadWeb.Upload upload) {
        // Only success sets state to 1; a failure leaves it unchanged.
        activity.state = 1;
        ToastUtil.showReusableToast(activity, "日志已上传");
    }

    @Override
    public void onFailure(int code, int errCode, String message, String error) {
        ToastUtil.showReusableToast(activity, "日志上传失败");
    }
}
