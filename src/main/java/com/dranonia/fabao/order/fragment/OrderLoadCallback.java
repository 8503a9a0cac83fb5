/*
 * Handles the result of a full order load for the fragment. On success it replaces orderList with
 * the result, refreshes the adapter, and shows either the list scrolled to the top or the empty
 * view. It then calls setShowTwo(false) on MainActivity_Fabao if ActivityStack holds one. On
 * failure it shows the returned message and leaves the list as it was.
 */
package com.dranonia.fabao.order.fragment;

import android.content.Context;
import android.view.View;

import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.fabao.publics.base.ActivityStack;
import com.dranonia.net.task.ResultCallback;

import java.util.List;

class OrderLoadCallback extends ResultCallback<List<OrderMsg>>{

	final OrderOngoingNewFragment fragment;
	
	OrderLoadCallback(OrderOngoingNewFragment orderOngoingNewFragment,Context context) {
		super(context);
		this.fragment = orderOngoingNewFragment;
	}

	@Override
	public void onSuccess(int requestId, int statusCode, String message,
			List<OrderMsg> result) {
		// Clearing first makes this a replace rather than an append; an empty result leaves an
		// empty list and shows the empty view.
		fragment.orderList.clear();
        if (result.size() > 0) {
            fragment.orderList.addAll(result);
        }
		fragment.adapter.notifyDataSetChanged();
		if (fragment.orderList.size() > 0) {
			this.fragment.emptyView.setVisibility(View.GONE);
			fragment.refreshListView.setVisibility(View.VISIBLE);
            fragment.refreshListView.getRefreshableView()
                    .setSelection(0);
		} else {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.refreshListView.setVisibility(View.GONE);
        }
		final MainActivity_Fabao activity = ActivityStack.find(MainActivity_Fabao.class);
		if(activity != null){
			activity.setShowTwo(false);
		}
	}

	@Override
	public void onFailure(int requestId, int statusCode, String message,
			String exception) {
		ToastUtil.showReusableToast(fragment.getActivity(), message);
	}

}
