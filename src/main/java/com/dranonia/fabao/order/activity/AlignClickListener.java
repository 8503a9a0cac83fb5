/*
 * Click handler that opens OrderDetailsActivity for the selecting screen's current order.
 */
package com.dranonia.fabao.order.activity;

import android.content.Intent;
import android.view.View;

/** Opens the order's details. */
class AlignClickListener implements View.OnClickListener {

    final OrderSelLawActivity activity;

    AlignClickListener(OrderSelLawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, OrderDetailsActivity.class);
        intent.putExtra("OrderId", activity.orderId);
        // The read state goes as a String extra, unlike the order id, which is passed in its own
        // type.
        intent.putExtra("read", String.valueOf(activity.readState));
        activity.startActivity(intent);
    }
}
