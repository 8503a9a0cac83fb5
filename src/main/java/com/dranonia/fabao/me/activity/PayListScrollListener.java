package com.dranonia.fabao.me.activity;

import android.widget.AbsListView;

import com.dranonia.fabao.me.wallet.PayRecordQuery;
import com.dranonia.fabao.publics.logging.ToastUtil;

class PayListScrollListener implements AbsListView.OnScrollListener {
    final MePayAndRechargeListActivity activity;

    PayListScrollListener(MePayAndRechargeListActivity mePayAndRechargeListActivity) {
        this.activity = mePayAndRechargeListActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling has stopped (idle) with the last row visible.
        // Once payStartIndex reaches payPageCount, the end toast is shown instead of a request.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
            if (this.activity.payStartIndex >= this.activity.payPageCount) {
                ToastUtil.showReusableToast(this.activity, "已显示完");
                return;
            }
            new PayRecordQuery().loadRecords(this.activity, 2, this.activity.payStartIndex, 0, new PayListMoreLoadedCallback(this));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
