/*
 * Appends a further page of score records to the list created by LawAidScoreLoadCallback and
 * refreshes it. It also updates pageCount and advances startIndex by count, so
 * LawAidScoreScrollListener asks for the following page.
 */
package com.dranonia.fabao.me.activity;

import com.dranonia.fabao.me.wallet.PayRecordQuery.RecordCallback;

import java.util.List;
import java.util.Map;

class LawAidScorePageCallback implements RecordCallback
{
    final LawAidScoreScrollListener scrollListener;

    LawAidScorePageCallback(LawAidScoreScrollListener scrollListener)
    {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onRecordsLoaded(List<Map<String, Object>> records, int totalCount, int count)
    {
        scrollListener.activity.pageCount = totalCount;
        scrollListener.activity.startIndex = scrollListener.activity.startIndex + count;
        scrollListener.activity.records.addAll(records);
        // Relies on the adapter created by the first load, and only notifies it.
        scrollListener.activity.adapter.notifyDataSetChanged();
        scrollListener.activity.listView.invalidate();
    }
}
