/*
 * Ends a LegalAdviceActivity order submit. Success completes and closes the progress dialog, then
 * opens OrderSubmitOkActivity in free mode or MePayActivity otherwise. Failure shows a toast and,
 * while uploadReady is set, marks the dialog failed and resets the upload index and log.
 */
package com.dranonia.fabao.home.activity;

import android.content.Context;
import android.content.Intent;

import com.dranonia.fabao.home.entity.OrderSn;
import com.dranonia.fabao.me.activity.MePayActivity;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

class LegalAdviceOrderCallback extends ResultCallback<OrderSn> {

    LegalAdviceOrderCallback(LegalAdviceActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int responseCode, int errorCode, String errorMessage, OrderSn result) {
        activity.progressDialog.setProgress(100);
        activity.progressDialog.dismiss();
        // Free orders skip payment and go straight to the confirmation screen with the order
        // number.
        if (activity.isFreeMode) {
            Intent orderOk = new Intent(activity, OrderSubmitOkActivity.class);
            orderOk.putExtra("Order_id", result.orderSn);
            activity.startActivity(orderOk);
        } else {
            Intent pay = new Intent(activity, MePayActivity.class);
            pay.putExtra("whereStartFrom", 1);
            // PAY_CASH requires getPaidAward to return an integer string. The wallet amount is
            // turned into a string and passed through the static MeUtils field.
            pay.putExtra("PAY_CASH", Integer.parseInt(activity.orderForm.getPaidAward()));
            MeUtils.walletCash = result.walletCash + "";
            pay.putExtra("ORDER_SN", result.orderSn);
            activity.startActivity(pay);
        }
    }

    @Override
    public void onFailure(int responseCode, int errorCode, String errorMessage, String notice) {
        ToastUtil.showReusableToast(activity, errorMessage);
        if (activity.uploadReady) {
            activity.progressDialog.setProgress(0);
            activity.progressDialog.setFailed(true);
            // Resetting uploadIndex and emptying uploadLog makes the next resend start from the
            // first image.
            activity.uploadIndex = 0;
            activity.uploadLog.setLength(0);
        }
    }

    private final LegalAdviceActivity activity;
}
