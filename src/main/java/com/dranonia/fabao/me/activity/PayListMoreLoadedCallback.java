/*
 * Appends a further page of pay records to payList, advances payStartIndex by sum, and notifies
 * the existing payAdapter, which must already be backed by payList for the new rows to appear.
 */
package com.dranonia.fabao.me.activity;

import com.dranonia.fabao.me.wallet.PayRecordQuery;

import java.util.List;
import java.util.Map;

class PayListMoreLoadedCallback implements PayRecordQuery.RecordCallback {
    final PayListScrollListener parent;

    PayListMoreLoadedCallback(PayListScrollListener payListScrollListener) {
        this.parent = payListScrollListener;
    }

    @Override
    public void onRecordsLoaded(List<Map<String, Object>> list, int pageCount, int sum) {
        this.parent.activity.payStartIndex += sum;
        this.parent.activity.payList.addAll(list);
        this.parent.activity.payAdapter.notifyDataSetChanged();
        this.parent.activity.payListView.invalidate();
    }
}
