/*
 * Opens a screen for the tapped row of the fragment's order list. The target activity is chosen
 * from the order's read state, case type and status, and from the logged-in user's type. The
 * listener reads orderList and userInfo from the fragment it was built with and starts the
 * activity through that fragment, so the fragment must be attached when a row is tapped. Most
 * targets get the order id and read state as extras; OrderPayIngActivity and OrderSelLawActivity
 * get the whole order as a serializable extra instead of the id.
 */
package com.dranonia.fabao.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.order.activity.OrderDetailsActivity;
import com.dranonia.fabao.order.activity.OrderPayIngActivity;
import com.dranonia.fabao.order.activity.OrderSelLawActivity;
import com.dranonia.fabao.publics.logging.Logger;

import java.io.Serializable;

class OrderItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Source of the order list, the user info and the host activity for every tap.
     */
    final OrderOngoingNewFragment fragment;

    OrderItemClickListener(OrderOngoingNewFragment orderOngoingNewFragment) {
        super();
        this.fragment = orderOngoingNewFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Adapter positions are one ahead of orderList: position 1 maps to index 0, because the
        // list's first row is not an order.
        String orderStatus = fragment.orderList.get(position - 1).orderStatus;
        Intent intent = null;
        // Stays 0 when readState isn't a number, which keeps such orders out of the first branch
        // below.
        int readFlag = 0;
        try {
            readFlag = Integer
                    .parseInt(fragment.orderList.get(position - 1).readState);
            Logger.info("OrderOngoing",
                    readFlag + "===是否已读");
        } catch (NumberFormatException e) {
            Logger.error(OrderDetailsActivity.class,
                    "未读状态异常" + fragment.orderList.get(position - 1).readState);
        }
        // Checked first, so an order with readState above 0, caseType "1" and status "5" opens
        // details with msg=1. For example, readState "2", caseType "1", status "5" lands here,
        // while the same order with readState "0" falls through to the final else.
        if (readFlag > 0
                && "1".equals(fragment.orderList.get(position - 1).caseType)
                && "5".equals(fragment.orderList.get(position - 1).orderStatus)) {
            intent = new Intent(fragment.getActivity(),
                    OrderDetailsActivity.class);
            intent.putExtra("OrderId", fragment.orderList.get(position - 1).caseOrderid);
            intent.putExtra("read", fragment.orderList.get(position - 1).readState);
            intent.putExtra("msg", 1);
        } else if ("10".equals(orderStatus)) {
            // User types 0 and 1 get OrderPayIngActivity with the full order; any other type gets
            // the details screen by id.
            if (fragment.userInfo.getUserType()
                    .shortValue() == 0
                    || fragment.userInfo.getUserType()
                    .shortValue() == 1) {
                intent = new Intent(fragment.getActivity(),
                        OrderPayIngActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", (Serializable) fragment.orderList
                        .get(position - 1));
                intent.putExtra("read", fragment.orderList.get(position - 1).readState);
                intent.putExtras(bundle);
            } else {
                intent = new Intent(fragment.getActivity(),
                        OrderDetailsActivity.class);
                intent.putExtra("read", fragment.orderList.get(position - 1).readState);
                intent.putExtra("OrderId", fragment.orderList.get(position - 1).caseOrderid);
            }
        } else if ("3".equals(orderStatus)) {
            // Same split as for status "10", except that types 0 and 1 go to OrderSelLawActivity.
            if (fragment.userInfo.getUserType()
                    .shortValue() == 0
                    || fragment.userInfo.getUserType()
                    .shortValue() == 1) {
                intent = new Intent(fragment.getActivity(),
                        OrderSelLawActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", (Serializable) fragment.orderList
                        .get(position - 1));
                intent.putExtra("read", fragment.orderList.get(position - 1).readState);
                intent.putExtras(bundle);
            } else {
                intent = new Intent(fragment.getActivity(),
                        OrderDetailsActivity.class);
                intent.putExtra("read", fragment.orderList.get(position - 1).readState);
                intent.putExtra("OrderId", fragment.orderList.get(position - 1).caseOrderid);
            }
        } else {
            // Every other status, and any status "5" order that fails the first test, opens the
            // details screen.
            intent = new Intent(fragment.getActivity(),
                    OrderDetailsActivity.class);
            intent.putExtra("OrderId", fragment.orderList.get(position - 1).caseOrderid);
            intent.putExtra("read", fragment.orderList.get(position - 1).readState);
        }
        // Every branch above assigns intent, so it is never null here.
        fragment.startActivity(intent);
    }
}
