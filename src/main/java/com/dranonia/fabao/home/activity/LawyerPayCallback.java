/*
 * Ends the LawyerAttendanceActivity order post. On success it completes and closes the loading
 * dialog and opens MePayActivity with the amount and order number. On failure it shows a toast
 * and, if a send is running, puts the dialog into its failed state and rewinds the upload state.
 */
package com.dranonia.fabao.home.activity;

import android.content.Context;
import android.content.Intent;

import com.dranonia.fabao.home.entity.OrderSn;
import com.dranonia.fabao.me.activity.MePayActivity;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

class LawyerPayCallback extends ResultCallback<OrderSn> {

    LawyerPayCallback(LawyerAttendanceActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int responseCode, int errorCode, String errorMessage, OrderSn result) {
        activity.loadingDialog.setProgress(100);
        activity.loadingDialog.dismiss();

        Intent pay = new Intent(activity, MePayActivity.class);
        pay.putExtra("whereStartFrom", 1);
        // getPaidAward must hold a plain integer string, since Integer.parseInt throws otherwise.
        // walletCash is passed through the static MeUtils field rather than the intent.
        pay.putExtra("PAY_CASH", Integer.parseInt(activity.urgentForm.getPaidAward()));
        MeUtils.walletCash = result.walletCash;
        pay.putExtra("ORDER_SN", result.orderSn);
        activity.startActivity(pay);
    }

    @Override
    public void onFailure(int responseCode, int errorCode, String errorMessage, String notice) {
        ToastUtil.showReusableToast(activity, errorMessage);
        // Rewinding uploadIndex and emptying textBuffer lets a resend start again from the first
        // image with no stale links.
        if (activity.uploadStarted) {
            activity.loadingDialog.setProgress(0);
            activity.loadingDialog.setFailed(true);
            activity.uploadIndex = 0;
            activity.textBuffer.setLength(0);
        }
    }

    private final LawyerAttendanceActivity activity;
}
