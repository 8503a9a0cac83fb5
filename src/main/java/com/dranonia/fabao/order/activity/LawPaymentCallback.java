/*
 * Handles the reply to LawPaymentActivity's amount request. Success reveals the scroll view, shows
 * or hides the hint row with its divider, and writes paidAward into two text views. Failure toasts
 * the server message and closes the activity.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranonia.fabao.order.entity.PayMonye;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.dranonia.net.task.ResultCallback;

class LawPaymentCallback extends ResultCallback<PayMonye> {

    final LawPaymentActivity activity;

    LawPaymentCallback(LawPaymentActivity context, Context ctx) {
        super(ctx);
        activity = context;
    }

    @Override
    public void onSuccess(int reqId, int statusCode, String message, PayMonye data) {
        activity.findViewById(R.id.law_pay_scrollview).setVisibility(View.VISIBLE);
        // The hint pair is shown only for a nonzero paidIsfree with payType other than "3". For
        // example, paidIsfree 1 with payType "2" shows it, and payType "3" hides it whatever
        // paidIsfree is. A null payType counts as not "3".
        if (data.paidIsfree != 0 && !"3".equals(activity.payType)) {
            activity.findViewById(R.id.law_pay_hint_relative).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.law_pay_hint_line).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.law_pay_hint_relative).setVisibility(View.GONE);
            activity.findViewById(R.id.law_pay_hint_line).setVisibility(View.GONE);
        }
        ((TextView) activity.findViewById(R.id.law_pay_order_integral)).setText(data.paidAward + "");
        activity.orderTextView.setText(data.paidAward + "");
    }

    @Override
    public void onFailure(int reqId, int statusCode, String message, String failMessage) {
        ToastUtil.showReusableToast(activity, message);
        activity.finish();
    }
}
