/*
 * Applies a FreeOrder response to LawyerAttendanceActivity by storing the new wallet cash in
 * userInfo and redrawing balanceText. A failure only shows the server message as a toast.
 */
package com.dranonia.fabao.home.activity;

import android.content.Context;

import com.dranonia.fabao.home.entity.FreeOrder;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

class LawyerFreeOrderCallback extends ResultCallback<FreeOrder> {

    LawyerFreeOrderCallback(LawyerAttendanceActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int responseCode, int errorCode, String errorMessage, FreeOrder result) {
        activity.userInfo.setWalletCash(result.walletCash);
        // buildBalanceText receives the view itself along with the amount, and the text it returns
        // replaces the old balance text.
        activity.balanceText.setText(activity.buildBalanceText(activity.balanceText, result.walletCash));
    }

    @Override
    public void onFailure(int responseCode, int errorCode, String errorMessage, String notice) {
        ToastUtil.showReusableToast(activity, errorMessage);
    }

    private final LawyerAttendanceActivity activity;
}
