/*
 * Finishes a loaded page of recharge records: hides the no-data layout when sum is non-zero,
 * advances rechargeStartIndex, and gives rechargeListView a new adapter plus a PageScrollListener
 * for page type 0.
 */
package com.dranonia.fabao.me.activity;

import android.view.View;
import android.widget.SimpleAdapter;

import com.dranonia.mfc.R;

class RechargeListPageLoadedListener implements MePayAndRechargeListActivity.IndexCallback {
    final MePayAndRechargeListActivity activity;

    RechargeListPageLoadedListener(MePayAndRechargeListActivity mePayAndRechargeListActivity) {
        this.activity = mePayAndRechargeListActivity;
    }

    @Override
    public void onResult(int sum) {
        if (sum != 0) {
            this.activity.findViewById(R.id.recharge_no_data_layout).setVisibility(View.GONE);
        }
        this.activity.rechargeStartIndex += sum;
        // Uses the same four keys as the pay list, payDes, orderSn, dates and payCash, which match
        // the maps PayListCallback builds.
        this.activity.rechargeAdapter = new SimpleAdapter(this.activity, this.activity.rechargeList, R.layout.me_pay_and_recharge_list_item, new String[]{"payDes", "orderSn", "dates", "payCash"}, new int[]{R.id.type, R.id.overage, R.id.date, R.id.recharge_amount});
        // rechargeStartIndex is read after the increment, so the scroll listener starts from the
        // index just past this page.
        this.activity.rechargeListView.setOnScrollListener(this.activity.new PageScrollListener(this.activity, this.activity.rechargeListView, this.activity.rechargeAdapter, 0, this.activity.rechargeStartIndex, this.activity.rechargeList));
        this.activity.rechargeListView.setAdapter(this.activity.rechargeAdapter);
    }
}
