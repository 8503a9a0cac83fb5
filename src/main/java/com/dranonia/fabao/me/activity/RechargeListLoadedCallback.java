/*
 * Shows a loaded page of recharge records: advances rechargeStartIndex by sum, stores pageCount,
 * appends the records to rechargeList and binds a new SimpleAdapter to rechargeListView.
 */
package com.dranonia.fabao.me.activity;

import android.view.View;
import android.widget.SimpleAdapter;

import com.dranonia.fabao.me.wallet.PayRecordQuery;
import com.dranonia.mfc.R;

import java.util.List;
import java.util.Map;

class RechargeListLoadedCallback implements PayRecordQuery.RecordCallback {
    final MePayAndRechargeListActivity activity;

    RechargeListLoadedCallback(MePayAndRechargeListActivity mePayAndRechargeListActivity) {
        this.activity = mePayAndRechargeListActivity;
    }

    @Override
    public void onRecordsLoaded(List<Map<String, Object>> list, int pageCount, int sum) {
        // A zero pageCount leaves the no-data layout in its current state.
        if (pageCount != 0) {
            this.activity.findViewById(R.id.recharge_no_data_layout).setVisibility(View.GONE);
        }
        this.activity.rechargeStartIndex += sum;
        this.activity.rechargePageCount = pageCount;
        this.activity.rechargeList.addAll(list);
        // Only scoreTime and scoreJf are bound, to the date and amount views; the type and overage
        // views of the item layout get no data.
        this.activity.rechargeAdapter = new SimpleAdapter(this.activity, this.activity.rechargeList, R.layout.me_pay_and_recharge_list_item, new String[]{"scoreTime", "scoreJf"}, new int[]{R.id.date, R.id.recharge_amount});
        this.activity.rechargeListView.setAdapter(this.activity.rechargeAdapter);
    }
}
