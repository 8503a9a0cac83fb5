/*
 * After a page of pay records has been added to payList, advances payStartIndex by sum, hides the
 * no-data layout when sum is non-zero, and rebuilds payListView's adapter along with a paging
 * scroll listener.
 */
package com.dranonia.fabao.me.activity;

import android.view.View;
import android.widget.SimpleAdapter;

import com.dranonia.mfc.R;

class PayListPageLoadedListener implements MePayAndRechargeListActivity.IndexCallback {
    final MePayAndRechargeListActivity activity;

    PayListPageLoadedListener(MePayAndRechargeListActivity mePayAndRechargeListActivity) {
        this.activity = mePayAndRechargeListActivity;
    }

    @Override
    public void onResult(int sum) {
        this.activity.payStartIndex += sum;
        if (sum != 0) {
            this.activity.findViewById(R.id.pay_no_data_layout).setVisibility(View.GONE);
        }
        this.activity.payAdapter = new SimpleAdapter(this.activity, this.activity.payList, R.layout.me_pay_and_recharge_list_item, new String[]{"payDes", "orderSn", "dates", "payCash"}, new int[]{R.id.type, R.id.overage, R.id.date, R.id.recharge_amount});
        this.activity.payListView.setAdapter(this.activity.payAdapter);
        // The PageScrollListener gets page type 1 and a copy of payStartIndex as it is now, since
        // an int argument is passed by value.
        this.activity.payListView.setOnScrollListener(this.activity.new PageScrollListener(this.activity, this.activity.payListView, this.activity.payAdapter, 1, this.activity.payStartIndex, this.activity.payList));
    }
}
