/*
 * Fills the document writing screen from the order pricing reply. It hides the progress bar, shows
 * the reward value on the free option when free uses remain and it is checked, clears the amount
 * field and, for paid orders, hints the minimum amount. It then parses the minimum and reward into
 * integer fields of the activity, and updates the wallet balance on the account and in the balance
 * text.
 */
package com.dranonia.fabao.home.activity;

import android.content.Context;
import android.view.View;

import com.dranonia.fabao.home.entity.OrderMoney;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.dranonia.net.task.ResultCallback;

class OrderMoneyCallback extends ResultCallback<OrderMoney> {
    final DocumentWritingActivity activity;

    OrderMoneyCallback(DocumentWritingActivity activity, Context context) {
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
            // Both values share one try, so if the limit is not a number the reward parse is
            // skipped too and both fields keep their earlier values.
            activity.minMoney = Integer.parseInt(orderMoney.skillpriceLimit);
            activity.freeValue = Integer.parseInt(orderMoney.skillpriceReward);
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
