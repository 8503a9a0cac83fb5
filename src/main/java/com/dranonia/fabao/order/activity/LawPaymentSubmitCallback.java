/*
 * Handles the reply to LawPaymentActivity's apply submission. Success goes to
 * startApplyOkActivity, which opens LawApplayOkActivity with two extras read from the activity,
 * closes any open OrderDetailsActivity and finishes the payment screen. Failure only toasts the
 * message, so the screen stays open for another attempt.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;
import android.content.Intent;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.config.AppConfig;
import com.dranonia.net.task.ResultCallback;

class LawPaymentSubmitCallback extends ResultCallback {

    final LawPaymentActivity activity;

    LawPaymentSubmitCallback(LawPaymentActivity context, Context ctx) {
        super(ctx);
        activity = context;
    }

    @Override
    public void onSuccess(int reqId, int statusCode, String message, Object data) {
        // The cast requires the reply data to be a String or null.
        startApplyOkActivity(reqId, statusCode, message, (String) data);
    }

    public void startApplyOkActivity(int reqId, int statusCode, String message, String failMessage) {
        Intent intent = new Intent(activity, LawApplayOkActivity.class);
        intent.putExtra("order_id", activity.priceText);
        intent.putExtra("order_num", activity.negotiatedPrice + "");
        activity.startActivity(intent);

        // The registry may hold no order details screen; it is finished only when found, so a
        // missing one is no error.
        OrderDetailsActivity orderActivity = AppConfig.ActivityHelper.find(OrderDetailsActivity.class);
        if (orderActivity != null) {
            orderActivity.finish();
        }
        activity.finish();
    }

    @Override
    public void onFailure(int reqId, int statusCode, String message, String failMessage) {
        ToastUtil.showReusableToast(activity, message);
    }
}
