/*
 * Shows the first loaded page of pay records: appends them to payList, advances payStartIndex by
 * sum, stores pageCount, and builds a new SimpleAdapter over payList for payListView.
 */
package com.dranonia.fabao.me.activity;

import android.view.View;
import android.widget.SimpleAdapter;

import com.dranonia.fabao.me.wallet.PayRecordQuery;
import com.dranonia.mfc.R;

import java.util.List;
import java.util.Map;

class PayListLoadedCallback implements PayRecordQuery.RecordCallback {
    final MePayAndRechargeListActivity activity;

    PayListLoadedCallback(MePayAndRechargeListActivity mePayAndRechargeListActivity) {
        this.activity = mePayAndRechargeListActivity;
    }

    @Override
    public void onRecordsLoaded(List<Map<String, Object>> list, int pageCount, int sum) {
        // The no-data layout is only hidden when pageCount is non-zero; a zero count leaves it as
        // it was.
        if (pageCount != 0) {
            this.activity.findViewById(R.id.pay_no_data_layout).setVisibility(View.GONE);
        }
        this.activity.payStartIndex += sum;
        this.activity.payPageCount = pageCount;
        this.activity.payList.addAll(list);
        // Keys title, orderSn, scoreTime and scoreJf fill the type, overage, date and amount
        // views, in that order.
        String[] columns = new String[]{"title", "orderSn", "scoreTime", "scoreJf"};
        this.activity.payAdapter = new SimpleAdapter(this.activity, this.activity.payList, R.layout.me_pay_and_recharge_list_item, columns, new int[]{R.id.type, R.id.overage, R.id.date, R.id.recharge_amount});
        this.activity.payListView.setAdapter(this.activity.payAdapter);
    }
}
