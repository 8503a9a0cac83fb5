package com.dranonia.fabao.me.activity;

/**
 * A further page of a transaction list arrived: the list's scroll position moves on by the rows
 * received and the adapter shows them.
 */
class MorePageLoadedListener implements MePayAndRechargeListActivity.IndexCallback {
    final MePayAndRechargeListActivity.PageScrollListener listener;

    MorePageLoadedListener(MePayAndRechargeListActivity.PageScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int sum) {
        listener.startIndex += sum;
        listener.adapter.notifyDataSetChanged();
    }
}
