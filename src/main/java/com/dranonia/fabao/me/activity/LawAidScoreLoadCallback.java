/*
 * Handles the first page of law aid score records. It records the total in pageCount, advances
 * startIndex by the count received, appends the records and binds a new SimpleAdapter. The adapter
 * maps title, orderSn, scoreTime and scoreJf to the row views. Later pages go through
 * LawAidScorePageCallback, which reuses this adapter.
 */
package com.dranonia.fabao.me.activity;

import android.view.View;
import android.widget.SimpleAdapter;

import com.dranonia.fabao.me.wallet.PayRecordQuery.RecordCallback;
import com.dranonia.mfc.R;

import java.util.List;
import java.util.Map;

class LawAidScoreLoadCallback implements RecordCallback
{
    final MeLawAidScoreActivity activity;

    LawAidScoreLoadCallback(MeLawAidScoreActivity me)
    {
        activity = me;
    }

    @Override
    public void onRecordsLoaded(List<Map<String, Object>> records, int totalCount, int count)
    {
        activity.pageCount = totalCount;
        // The no-data layout is hidden only when the server reports at least one record.
        if (totalCount != 0)
            activity.findViewById(R.id.no_data_layout).setVisibility(View.GONE);
        // For example, startIndex 0 with 10 records received gives 10, which is the offset of the
        // next request.
        activity.startIndex = activity.startIndex + count;
        activity.records.addAll(records);
        activity.adapter = new SimpleAdapter(activity, activity.records, R.layout.me_pay_and_recharge_list_item,
                new String[] { "title", "orderSn", "scoreTime", "scoreJf" },
                new int[] { R.id.type, R.id.overage, R.id.date, R.id.recharge_amount });
        activity.listView.setAdapter(activity.adapter);
        if (totalCount != 0)
            activity.findViewById(R.id.no_data_layout).setVisibility(View.GONE);
    }
}
