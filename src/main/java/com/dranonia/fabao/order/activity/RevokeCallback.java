/*
 * Result callback for the payment refusal: on success it toasts, closes any open
 * OrderPayIngActivity, and then closes the refusal screen; on failure it shows the server message
 * and stays.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;

import com.dranonia.config.ActivityHelper;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

/** The refusal is stored: the payment screen behind it is done too. */
class RevokeCallback extends ResultCallback<String> {

    final OrderRevokeActivity activity;

    RevokeCallback(OrderRevokeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestId, int statusCode, String message, String result) {
        ToastUtil.showReusableToast(activity, "已提交拒绝支付");
        // The payment screen may be absent from the stack, which is why the null check follows.
        OrderPayIngActivity paying = ActivityHelper.findActivity(OrderPayIngActivity.class);
        if (paying != null) {
            paying.finish();
        }
        activity.finish();
    }

    @Override
    public void onFailure(int requestId, int statusCode, String message, String exception) {
        ToastUtil.showReusableToast(activity, message);
    }
}
