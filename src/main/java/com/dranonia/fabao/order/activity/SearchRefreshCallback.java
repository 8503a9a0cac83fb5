/*
 * Result callback for the pull-down refresh in search: it ends the pull and replaces the rows with
 * the returned first page, or on failure keeps them and shows the server message.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;

import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/** Pull-down: the first page again replaces the rows shown. */
class SearchRefreshCallback extends ResultCallback<List<OrderMsg>> {

    final SearchOrderActivity activity;
    private final PullToRefreshBase pullToRefresh;

    SearchRefreshCallback(SearchOrderActivity activity, Context context, PullToRefreshBase pullToRefresh) {
        super(context);
        this.activity = activity;
        this.pullToRefresh = pullToRefresh;
    }

    @Override
    public void onSuccess(int requestId, int statusCode, String message, List<OrderMsg> result) {
        // The pull is ended before the list changes, on both paths.
        pullToRefresh.onRefreshComplete();
        // Unlike the pull-up path, an empty result here does clear the list, with no toast.
        activity.orderList.clear();
        activity.orderList.addAll(result);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int requestId, int statusCode, String message, String exception) {
        pullToRefresh.onRefreshComplete();
        ToastUtil.showReusableToast(activity, message);
    }
}
