/*
 * Appends a further page of orders to the fragment's list, unlike the full-load callbacks, which
 * replace it. It ends the pull-to-refresh state on both success and failure.
 */
package com.dranonia.fabao.order.fragment;

import android.content.Context;
import android.view.View;

import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

class OrderLoadMoreCallback extends	ResultCallback<List<OrderMsg>>{
	
	private final PullToRefreshBase pullToRefresh;
	final OrderOngoingNewFragment fragment;

	OrderLoadMoreCallback(OrderOngoingNewFragment orderOngoingNewFragment,Context context, PullToRefreshBase pullToRefresh) {
		super(context);
		this.fragment = orderOngoingNewFragment;
		this.pullToRefresh = pullToRefresh;
	}

	@Override
	public void onSuccess(int requestId, int statusCode, String message,
			List<OrderMsg> result) {
		// As in refresh, onRefreshComplete() runs on both outcomes.
		pullToRefresh.onRefreshComplete();
		// The adapter is notified only when rows were added; an empty page leaves the list
		// unchanged.
		if (result.size() > 0) {
			fragment.orderList.addAll(result);
			fragment.adapter.notifyDataSetChanged();
		}
		// Visibility is worked out from the whole list, so an empty page after earlier pages still
		// shows the list.
		if (fragment.orderList.size() > 0) {
			fragment.emptyView.setVisibility(View.GONE);
			fragment.refreshListView.setVisibility(View.VISIBLE);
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
