/*
 * Handles the reply to submitting the order form. A success payload is taken as the order id
 * string; the loading dialog is completed and dismissed, the confirmation screen opens with that
 * id and this activity finishes. A failure shows the message and, while a send is in progress,
 * resets the dialog progress, makes it cancelable again and clears the upload index and buffer.
 */
package com.dranonia.fabao.home.activity;

import android.content.Context;
import android.content.Intent;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

class OrderSubmitCallback extends ResultCallback {
    final DocumentWritingActivity activity;

    OrderSubmitCallback(DocumentWritingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int tag, int code, String message, Object data) {
        onSubmitSuccess(tag, code, message, (String)data);
    }

    public void onSubmitSuccess(int tag, int code, String message, String orderId) {
        activity.loadingDialog.setProgress(100);
        activity.loadingDialog.dismiss();
        Intent intent = new Intent(activity, OrderSubmitOkActivity.class);
        intent.putExtra("Order_id", orderId);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFailure(int tag, int code, String message, String response) {
        ToastUtil.showReusableToast(activity, message);
        if (activity.submitting) {
            activity.loadingDialog.setProgress(0);
            activity.loadingDialog.setCancelable(true);
            activity.uploadIndex = 0;
            activity.contentBuffer.setLength(0);
        }
    }
}
