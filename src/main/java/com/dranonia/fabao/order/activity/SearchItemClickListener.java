/*
 * Item click handler for search results. It picks the target screen from the read state, case
 * type, order status and whether the current user counts as a client. It then clears the order's
 * unread mark and starts that screen with the order's read state attached.
 */
package com.dranonia.fabao.order.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dranonia.fabao.home.entity.OrderMsg;

/**
 * Opens a found order on the screen that fits its status, as the order list does, and clears its
 * unread mark in the results. Positions count the list's header row.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchOrderActivity activity;

    SearchItemClickListener(SearchOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The -1 offset accounts for the header row; position 1 is the first order.
        OrderMsg order = activity.orderList.get(position - 1);
        // User types 0 and 1 count as client here; all other types get only the details screen or
        // the read-message branch.
        boolean client = activity.currentUser.getUserType().shortValue() == 0
                || activity.currentUser.getUserType().shortValue() == 1;
        int readFlag = 0;
        try {
            // A read state that is non-numeric or null parses as 0, that is, no unread messages.
            readFlag = Integer.parseInt(order.readState);
        } catch (NumberFormatException e) {
            readFlag = 0;
        }
        Intent intent;
        // Example: readState "2", caseType "1", orderStatus "5" opens details with msg 1, before
        // any of the client checks run.
        if (readFlag > 0 && "1".equals(order.caseType) && "5".equals(order.orderStatus)) {
            intent = new Intent(activity, OrderDetailsActivity.class);
            intent.putExtra("OrderId", order.caseOrderid);
            intent.putExtra("msg", 1);
        } else if (client && "10".equals(order.orderStatus)) {
            intent = new Intent(activity, OrderPayIngActivity.class);
            intent.putExtra("order", order);
        } else if (client && "3".equals(order.orderStatus)) {
            intent = new Intent(activity, OrderSelLawActivity.class);
            intent.putExtra("order", order);
        } else {
            intent = new Intent(activity, OrderDetailsActivity.class);
            intent.putExtra("OrderId", order.caseOrderid);
        }
        // The raw read state goes as captured; markOrderRead runs after this line.
        intent.putExtra("read", order.readState);
        activity.markOrderRead(order.caseOrderid);
        activity.startActivity(intent);
    }
}
