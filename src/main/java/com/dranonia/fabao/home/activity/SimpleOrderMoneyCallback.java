/*
 * Fills the document writing screen from the order pricing reply like the other pricing callback,
 * but stores only the minimum amount, not the reward value. It hides the progress bar, labels the
 * free option with the reward when free uses remain and it is checked, and clears the amount
 * field. It hints the minimum for paid orders and updates the wallet balance on the account and
 * balance text.
 */
package com.dranonia.fabao.home.activity;

import android.content.Context;
import android.view.View;

import com.dranonia.fabao.home.entity.OrderMoney;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.dranonia.net.task.ResultCallback;

class SimpleOrderMoneyCallback extends ResultCallback<OrderMoney> {
    final DocumentWritingActivity activity;

    SimpleOrderMoneyCallback(DocumentWritingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int tag, int code, String message, OrderMoney orderMoney) {
        activity.progressBar.setVisibility(View.GONE);
        if (activity.freeCount > 0 && activity.freeChecked) {
            activity.freeText.setText(activity.getString(R.string.fabao_order_freetext) + "(\u4ef7\u503c" + orderMoney.skillpriceReward + activity.getString(R.string.yuan) + ")");
        }
        activity.moneyEdit.setText("");
        if (!activity.freeChecked) {
            activity.moneyEdit.setHint(activity.getString(R.string.fabao_order_zhifu_min) + orderMoney.skillpriceLimit);
        }
        try {
            // If the limit is not a number, the error is logged and minMoney keeps its earlier
            // value; the balance update below still runs.
            activity.minMoney = Integer.parseInt(orderMoney.skillpriceLimit);
        }
        catch (NumberFormatException ex) {
            Logger.error("LegalAdviceActivity", "\u6700\u5c0f\u91d1\u989d\u9519\u8bef");
        }
        activity.userAccount.setWalletCash(orderMoney.walletCash);
        activity.balanceText.setText(activity.buildBalanceText(activity.balanceText, orderMoney.walletCash));
    }

    @Override
    public void onFailure(int tag, int code, String message, String response) {
        ToastUtil.showReusableToast(activity, message);
        activity.progressBar.setVisibility(View.GONE);
    }
}
