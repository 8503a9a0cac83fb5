/*
 * Result callback for a new search: the returned page replaces the whole result list, and then the
 * screen either reports no matches or scrolls back to the first row.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;

import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

import java.util.List;

/** A new search: its first page replaces the rows shown. */
class SearchCallback extends ResultCallback<List<OrderMsg>> {

    final SearchOrderActivity activity;

    SearchCallback(SearchOrderActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestId, int statusCode, String message, List<OrderMsg> result) {
        // Clearing first makes sure that rows from an earlier query don't stay mixed in.
        activity.orderList.clear();
        activity.orderList.addAll(result);
        activity.adapter.notifyDataSetChanged();
        // An empty result gets a toast instead of a silent empty list.
        if (activity.orderList.isEmpty()) {
            ToastUtil.showReusableToast(activity, "没有找到相关订单");
        } else {
            // Back to the top so the new results start at their first row.
            activity.listView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public void onFailure(int requestId, int statusCode, String message, String exception) {
        ToastUtil.showReusableToast(activity, message);
    }
}
