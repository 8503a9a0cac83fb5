package com.dranonia.fabao.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.fabao.order.activity.SearchOrderActivity;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.mfc.R;

/**
 * "我的订单": an activity despite its name, started from the service tab, the order result screens
 * and the order notifications. It holds the order list fragment and opens the order search.
 */
public class OrderNewFragment extends BaseFragmentActivity implements View.OnClickListener {

    OrderOngoingNewFragment ongoingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_new_fragment);
        ((TextView) findViewById(R.id.chart_title)).setText(R.string.order_my_orders);
        ImageView back = (ImageView) findViewById(R.id.iv_goback);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        findViewById(R.id.chart_save).setVisibility(View.GONE);
        findViewById(R.id.order_search).setOnClickListener(this);
        ongoingFragment = (OrderOngoingNewFragment) getSupportFragmentManager()
                .findFragmentById(R.id.order_new_container);
        if (ongoingFragment == null) {
            ongoingFragment = new OrderOngoingNewFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.order_new_container, ongoingFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_goback) {
            finish();
        } else if (v.getId() == R.id.order_search) {
            startActivity(new Intent(this, SearchOrderActivity.class));
        }
    }

    /** Reloads the list from its first page (an order push came in). */
    public void refreshOrders(int what) {
        if (ongoingFragment != null && ongoingFragment.refreshListView != null) {
            ongoingFragment.loadOrders(false);
        }
    }

    /** The order's details were read: its row loses the unread mark. */
    public void refreshOrder(String orderId) {
        markOrderRead(orderId);
    }

    /** Marks every row of this order as read ("0"). */
    public void markOrderRead(String orderId) {
        if (ongoingFragment == null || ongoingFragment.adapter == null) {
            return;
        }
        for (int i = 0; i < ongoingFragment.orderList.size(); i++) {
            if (orderId.equals(ongoingFragment.orderList.get(i).caseOrderid)) {
                ongoingFragment.orderList.get(i).readState = "0";
            }
        }
        ongoingFragment.adapter.notifyDataSetChanged();
    }
}
