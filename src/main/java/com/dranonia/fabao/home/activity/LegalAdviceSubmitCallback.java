/*
 * Handles the reply to a LegalAdviceActivity submit whose result is the order number as a string.
 * Success routes through onOrderSubmitted. Failure shows a toast and, during a send, marks the
 * progress dialog failed and rewinds the upload state.
 */
package com.dranonia.fabao.home.activity;

import android.content.Context;
import android.content.Intent;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

class LegalAdviceSubmitCallback extends ResultCallback<String> {

    LegalAdviceSubmitCallback(LegalAdviceActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int responseCode, int errorCode, String errorMessage, String result) {
        onOrderSubmitted(responseCode, errorCode, errorMessage, result);
    }

    @Override
    public void onFailure(int responseCode, int errorCode, String errorMessage, String notice) {
        ToastUtil.showReusableToast(activity, errorMessage);
        if (activity.uploadReady) {
            activity.progressDialog.setProgress(0);
            activity.progressDialog.setFailed(true);
            activity.uploadIndex = 0;
            activity.uploadLog.setLength(0);
        }
    }

    /**
     * Completes and closes the dialog, opens OrderSubmitOkActivity with the order number, then
     * finishes the form activity so it leaves the back stack.
     */
    public void onOrderSubmitted(int resultCode, int errorCode, String errorMessage, String result) {
        activity.progressDialog.setProgress(100);
        activity.progressDialog.dismiss();

        Intent orderOk = new Intent(activity, OrderSubmitOkActivity.class);
        orderOk.putExtra("Order_id", result);
        activity.startActivity(orderOk);
        activity.finish();
    }

    private final LegalAdviceActivity activity;
}
