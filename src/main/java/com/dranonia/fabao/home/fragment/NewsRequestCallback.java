package com.dranonia.fabao.home.fragment;

import android.content.Context;
import android.widget.ListView;

import com.dranonia.fabao.home.entity.FabaoNew;
import com.dranonia.net.task.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Reply of one news page: shows it, or the error in the loading text, and ends the pull that asked
 * for it.
 */
class NewsRequestCallback extends ResultCallback<FabaoNew> {

	NewsRequestCallback(FabaoFragment fragment, Context context, PullToRefreshBase<ListView> refreshView) {
		super(context);
		this.fragment = fragment;
		this.refreshView = refreshView;
	}

	@Override
	public void onSuccess(int status, int errCode, String message, FabaoNew result) {
		this.fragment.bindNews(result);
		if (this.refreshView != null) {
			this.refreshView.onRefreshComplete();
		}
	}

	@Override
	public void onError(int status, int errCode, String message, String error) {
		this.fragment.showLoadingText(message);
		if (this.refreshView != null) {
			this.refreshView.onRefreshComplete();
		}
	}

	final FabaoFragment fragment;
	private final PullToRefreshBase<ListView> refreshView;
}
