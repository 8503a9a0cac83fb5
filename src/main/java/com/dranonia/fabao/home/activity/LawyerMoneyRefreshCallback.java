/*
 * Handles an OrderMoney reply for LawyerAttendanceActivity in the same way as the initial load. It
 * clears the entered amount, shows and stores the minimum price, keeps skillpriceReward in
 * pendingTag and refreshes the wallet balance; on failure it shows the message.
 */
package com.dranonia.fabao.home.activity;

import android.content.Context;

import com.dranonia.fabao.home.entity.OrderMoney;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.dranonia.net.task.ResultCallback;

class LawyerMoneyRefreshCallback extends ResultCallback<OrderMoney> {

    LawyerMoneyRefreshCallback(LawyerAttendanceActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int responseCode, int errorCode, String errorMessage, OrderMoney result) {
        // Any previously typed amount is discarded, so an amount must be typed again after this
        // reply.
        activity.moneyEdit.setText("");
        activity.moneyEdit.setHint(activity.getString(R.string.fabao_order_zhifu_min) + result.skillpriceLimit);
        try {
            // A limit of "50" sets minMoney to 50. A value such as "5.5" throws, is caught below,
            // and leaves minMoney unchanged.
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
