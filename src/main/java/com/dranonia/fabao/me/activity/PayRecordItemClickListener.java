/*
 * Opens OrderDetailsActivity for a tapped pay record, passing its "orderId" as the "OrderId"
 * extra, and shows a not_valid_orderID toast when the record has none.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dranonia.fabao.order.activity.OrderDetailsActivity;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;

import java.util.Map;

class PayRecordItemClickListener implements AdapterView.OnItemClickListener {
    final MePayAndRechargeListActivity activity;

    PayRecordItemClickListener(MePayAndRechargeListActivity mePayAndRechargeListActivity) {
        this.activity = mePayAndRechargeListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.activity, OrderDetailsActivity.class);
        // The row is looked up in payList by the item id cast to int; with a SimpleAdapter the id
        // equals the position.
        String orderId = (String) ((Map) this.activity.payList.get((int) id)).get("orderId");
        // records without a process id carry no "orderId" entry
        if (orderId == null || orderId.length() == 0) {
            ToastUtil.showReusableToast(this.activity, this.activity.getResources().getString(R.string.not_valid_orderID));
            return;
        }
        intent.putExtra("OrderId", orderId);
        this.activity.startActivityToBase(intent, false);
    }
}
