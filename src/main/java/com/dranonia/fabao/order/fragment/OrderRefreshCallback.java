package com.dranonia.fabao.order.fragment;

import android.content.Context;
import android.view.View;

import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * Pull-to-refresh version of the load callback. It replaces the list the same way and also calls
 * onRefreshComplete() on pullToRefresh.
 */
class OrderRefreshCallback extends	ResultCallback<List<OrderMsg>>{
	
	private final PullToRefreshBase pullToRefresh;
	final OrderOngoingNewFragment fragment;

	OrderRefreshCallback(OrderOngoingNewFragment orderOngoingNewFragment,Context context, PullToRefreshBase pullToRefresh) {
		super(context);
		this.fragment = orderOngoingNewFragment;
		this.pullToRefresh = pullToRefresh;
	}

	@Override
	public void onSuccess(int requestId, int statusCode, String message,List<OrderMsg> result) {
		// onRefreshComplete() runs on both success and failure. On success it runs before the list is touched.
		pullToRefresh.onRefreshComplete();
		// Refresh replaces rows rather than appending them, and an empty result shows emptyView.
		fragment.orderList.clear();
        if (result.size() > 0) {
            fragment.orderList.addAll(result);
        }
		fragment.adapter.notifyDataSetChanged();
		if (fragment.orderList.size() > 0) {
			fragment.emptyView.setVisibility(View.GONE);
			fragment.refreshListView.setVisibility(View.VISIBLE);
            fragment.refreshListView.getRefreshableView()
                    .setSelection(0);
		} else {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.refreshListView.setVisibility(View.GONE);
        }
	}

	@Override
	public void onFailure(int requestId, int statusCode, String message,
			String exception) {
		ToastUtil.showReusableToast(fragment.getActivity(), message);
		pullToRefresh.onRefreshComplete();
	}
	
}
