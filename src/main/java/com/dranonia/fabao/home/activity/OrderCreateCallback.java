/*
 * Handles the reply to creating an order. On success the loading dialog is completed and
 * dismissed. A free order then opens the submit-confirmation screen with the returned order
 * number, while a paid order opens the payment screen with the amount and order number. On failure
 * the message is shown and, if a send is still in progress, the dialog and upload state are reset
 * for another attempt.
 */
package com.dranonia.fabao.home.activity;

import android.content.Context;
import android.content.Intent;

import com.dranonia.fabao.home.entity.OrderSn;
import com.dranonia.fabao.me.activity.MePayActivity;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

class OrderCreateCallback extends ResultCallback<OrderSn> {
    final DocumentWritingActivity activity;

    OrderCreateCallback(DocumentWritingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int tag, int code, String message, OrderSn orderSn) {
        activity.loadingDialog.setProgress(100);
        activity.loadingDialog.dismiss();
        if (activity.freeChecked) {
            Intent intent = new Intent(activity, OrderSubmitOkActivity.class);
            intent.putExtra("Order_id", orderSn.orderSn);
            activity.startActivity(intent);
        }
        else {
            Intent payIntent = new Intent(activity, MePayActivity.class);
            payIntent.putExtra("whereStartFrom", 1);
            // The amount comes from parsing the form's paid award as an integer, and the wallet
            // balance is stored in the static MeUtils field before the payment screen starts.
            payIntent.putExtra("PAY_CASH", Integer.parseInt(activity.orderForm.getPaidAward()));
            MeUtils.walletCash = orderSn.walletCash;
            payIntent.putExtra("ORDER_SN", orderSn.orderSn);
            activity.startActivity(payIntent);
        }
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
