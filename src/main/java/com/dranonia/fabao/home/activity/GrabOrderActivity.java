/*
 * Shows open orders (status "1") for one case type at a time, fetched through
 * OrderApi.grabCaseList into a pull-to-refresh list, ten rows per request. showTab records the tab
 * in state, moves the indicator line, empties the list and asks for the first page. Pull down
 * reloads from offset 0, and pull up asks from the number of rows already shown. Each request
 * remembers its tab, so a reply that arrives after the tab changed is dropped. The starting tab
 * comes from the intent, and tapping a row opens OrderDetailsActivity for that order.
 */
package com.dranonia.fabao.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.api.callback.OrderApi;
import com.dranonia.fabao.home.adapter.OrderMsgAdapter;
import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.order.activity.OrderDetailsActivity;
import com.dranonia.fabao.order.entity.UserOrder;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;
import com.dranonia.net.task.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单: the open orders of one case type for a certified lawyer, one tab per type (extra
 * "orderIndex": 0 consultation, 1 document, 2 attendance, 3 lawsuit). A row opens the order to grab it.
 */
public class GrabOrderActivity extends BaseActivity
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /** The case type of each tab. */
    static final String[] CASE_TYPES = {"1", "4", "3", "2"};
    /**
     * Tab views are in the same order as CASE_TYPES and the indicators, so one index selects the
     * matching entry in all three.
     */
    static final int[] TAB_IDS = {R.id.grab_tab_one, R.id.grab_tab_two, R.id.grab_tab_three, R.id.grab_tab_four};

    /** The tab shown. */
    int state = 0;
    /**
     * These are built in onCreate before the first showTab, which calls show or hide on every one.
     */
    Indicator indicatorOne, indicatorTwo, indicatorThree, indicatorFour;
    Handler handler = new GrabStateHandler(this);
    /**
     * This list is shared with the adapter: it is changed in place and then the adapter is
     * notified, and it is never replaced.
     */
    private final List<OrderMsg> orders = new ArrayList<OrderMsg>();
    private OrderMsgAdapter adapter;
    private PullToRefreshListView listView;
    private View emptyView;
    /**
     * This size is sent with each request; pull-up goes on from orders.size(), not from a page
     * number.
     */
    private final int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grab_order_activity);
        ((TextView) findViewById(R.id.chart_title)).setText(R.string.grab_order_title);
        findViewById(R.id.chart_save).setVisibility(View.GONE);
        ImageView back = (ImageView) findViewById(R.id.iv_goback);
        back.setOnClickListener(this);
        indicatorOne = new Indicator(findViewById(R.id.grab_indicator_one));
        indicatorTwo = new Indicator(findViewById(R.id.grab_indicator_two));
        indicatorThree = new Indicator(findViewById(R.id.grab_indicator_three));
        indicatorFour = new Indicator(findViewById(R.id.grab_indicator_four));
        // Every tab view has this activity as its listener, and onClick maps the view id back to a
        // tab index.
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        emptyView = findViewById(R.id.grab_empty_view);
        listView = (PullToRefreshListView) findViewById(R.id.grab_order_listview);
        // BOTH enables the pull-down (reload) and pull-up (next rows) gestures.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new OrderMsgAdapter(this, orders, R.layout.grab_order_listitem, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GrabOrderActivity.this, OrderDetailsActivity.class);
                // The position is shifted down by one, so row position 1 opens orders.get(0). The
                // order id goes as extra "OrderId", with "read" set to "0".
                intent.putExtra("OrderId", orders.get(position - 1).caseOrderid);
                intent.putExtra("read", "0");
                startActivity(intent);
            }
        });
        // The extra must be 0 to 3 because load indexes CASE_TYPES by it; a missing extra gives
        // tab 0.
        showTab(getIntent().getIntExtra("orderIndex", 0));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_goback) {
            finish();
            return;
        }
        // Tab ids are distinct, so at most one matches even without a break.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                showTab(i);
            }
        }
    }

    /**
     * Order matters here. state is set before load reads it, and the list is emptied and redrawn
     * first so the old tab's rows never appear under the new indicator.
     */
    private void showTab(int index) {
        state = index;
        Indicator[] indicators = {indicatorOne, indicatorTwo, indicatorThree, indicatorFour};
        for (int i = 0; i < indicators.length; i++) {
            if (i == index) indicators[i].show();
            else indicators[i].hide();
        }
        orders.clear();
        adapter.notifyDataSetChanged();
        refreshData();
    }

    /** Loads the first page of the tab shown again (also on a new-order push). */
    public void refreshData() {
        // Uses offset 0 with no pull view to complete, and passes isShow as true to grabCaseList.
        load(0, null, true);
    }

    /**
     * start is the row offset sent as startIndex. When pull is given, it is told the refresh is
     * complete on both success and failure.
     */
    private void load(final int start, final PullToRefreshBase<?> pull, boolean isShow) {
        UserOrder query = new UserOrder();
        query.orderType = CASE_TYPES[state];
        query.orderStatus = "1";
        query.startIndex = String.valueOf(start);
        query.pageSize = String.valueOf(pageSize);
        query.userType = String.valueOf(UserSession.getInstance().getLoginInfo().getUserType());
        // Captures the tab at request time. If the user switches tabs before the reply, state
        // differs and onSuccess discards the stale page.
        final int tab = state;
        new OrderApi(this).grabCaseList(query, new ResultCallback<List<OrderMsg>>(this) {
            @Override
            public void onSuccess(int status, int errCode, String message, List<OrderMsg> data) {
                // Completed before the staleness check, so the spinner stops even when the page is
                // dropped.
                if (pull != null) pull.onRefreshComplete();
                if (tab != state) return;
                // A reply for offset 0 replaces the list, and later offsets append. For example,
                // with 10 rows shown, pull-up sends startIndex "10" and the reply goes after them.
                if (start == 0) orders.clear();
                orders.addAll(data);
                adapter.notifyDataSetChanged();
                // The empty view follows the merged list, so an empty page after earlier rows
                // keeps it hidden.
                emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int status, int errCode, String message, String error) {
                if (pull != null) pull.onRefreshComplete();
                // A failure keeps the rows already shown and only shows the server message.
                ToastUtil.showReusableToast(GrabOrderActivity.this, message);
            }
        }, isShow);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        load(0, refreshView, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The offset is the count already loaded, so a short page with fewer than 10 rows still
        // gives the right start on the next pull.
        load(orders.size(), refreshView, false);
    }

    /** The line under a tab. */
    static class Indicator {
        private final View view;

        Indicator(View view) {
            this.view = view;
        }

        void show() {
            view.setVisibility(View.VISIBLE);
        }

        void hide() {
            // INVISIBLE rather than GONE keeps the line's space, so the layout does not shift as
            // the selection moves.
            view.setVisibility(View.INVISIBLE);
        }
    }
}
