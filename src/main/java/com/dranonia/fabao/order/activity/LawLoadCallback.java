/*
 * Result callback for loading the lawyers who grabbed an order: on success it replaces the
 * screen's list and clears the selection, and on failure it shows the message and keeps the old
 * rows.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;

import com.dranonia.fabao.order.entity.OrderLaw;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

/** The lawyers who grabbed the order replace the list shown. */
class LawLoadCallback extends ResultCallback<OrderLaw> {

    final OrderSelLawActivity activity;

    LawLoadCallback(OrderSelLawActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestId, int statusCode, String message, OrderLaw result) {
        // The loading flag is cleared on both paths so a new load can start.
        activity.loading = false;
        activity.orderLaw = result;
        activity.lawList.clear();
        // Clearing the selection matters because an old index could point to a different lawyer in
        // the new list.
        activity.selectedPos = -1;
        // A null result or lawyer list leaves the list empty instead of failing.
        if (result != null && result.lawyers != null) {
            activity.lawList.addAll(result.lawyers);
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int requestId, int statusCode, String message, String exception) {
        activity.loading = false;
        ToastUtil.showReusableToast(activity, message);
    }
}
