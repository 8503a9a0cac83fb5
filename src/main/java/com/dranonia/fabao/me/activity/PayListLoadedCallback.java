package com.dranonia.fabao.me.activity;

import android.content.Context;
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
        if (pageCount != 0) {
            this.activity.findViewById(R.id.pay_no_data_layout).setVisibility(View.GONE);
        }
        MePayAndRechargeListActivity listActivity = this.activity;
        listActivity.payStartIndex += sum;
        this.activity.payPageCount = pageCount;
        this.activity.payList.addAll(list);
        MePayAndRechargeListActivity adapterHost = this.activity;
        Context context = this.activity;
        List records = this.activity.payList;
        String[] columns = new String[]{"title", "orderSn", "scoreTime", "scoreJf"};
        adapterHost.payAdapter = new SimpleAdapter(context, records, R.layout.me_pay_and_recharge_list_item, columns, new int[]{R.id.type, R.id.overage, R.id.date, R.id.recharge_amount});
        this.activity.payListView.setAdapter(this.activity.payAdapter);
    }
}
