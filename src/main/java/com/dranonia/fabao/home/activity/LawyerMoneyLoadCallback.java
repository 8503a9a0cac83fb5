/*
 * Applies an OrderMoney response to LawyerAttendanceActivity. The amount field is emptied and its
 * hint shows the minimum, minMoney and pendingTag are updated, and the wallet cash is stored and
 * redrawn in balanceText. A failure only shows a toast.
 */
package com.dranonia.fabao.home.activity;

import android.content.Context;

import com.dranonia.fabao.home.entity.OrderMoney;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.dranonia.net.task.ResultCallback;

class LawyerMoneyLoadCallback extends ResultCallback<OrderMoney> {

    LawyerMoneyLoadCallback(LawyerAttendanceActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int responseCode, int errorCode, String errorMessage, OrderMoney result) {
        activity.moneyEdit.setText("");
        // The hint appends skillpriceLimit exactly as received, even when it cannot be parsed as a
        // number.
        activity.moneyEdit.setHint(activity.getString(R.string.fabao_order_zhifu_min) + result.skillpriceLimit);
        try {
            activity.minMoney = Integer.parseInt(result.skillpriceLimit);
        } catch (NumberFormatException e) {
            Logger.warn("LegalAdviceActivity", "最小金额错误");
        }

        activity.pendingTag = result.skillpriceReward;
        activity.userInfo.setWalletCash(result.walletCash);
        activity.balanceText.setText(activity.buildBalanceText(activity.balanceText, result.walletCash));
    }

    @Override
    public void onFailure(int responseCode, int errorCode, String errorMessage, String notice) {
        ToastUtil.showReusableToast(activity, errorMessage);
    }

    private final LawyerAttendanceActivity activity;
}
