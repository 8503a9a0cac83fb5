/*
 * Fills a pull-to-refresh list from the order API. onCreateView wires the list, its adapter over
 * orderList, row clicks and the empty view, then asks for the first page. Every request is built
 * by query from a start offset, and the three loaders differ only in that offset and in the
 * callback that gets the reply; the pull callbacks also get the list being refreshed.
 * OrderNewFragment uses orderList, adapter and refreshListView directly, and the last two stay
 * null until onCreateView runs.
 */
package com.dranonia.fabao.order.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dranonia.api.callback.OrderApi2;
import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.order.adapter.OrderMsgAdapter;
import com.dranonia.fabao.order.entity.UserOrder;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's orders, newest first, ten a page: pull down reloads, pull up loads the next page, a
 * row opens the screen that fits its status.
 */
public class OrderOngoingNewFragment extends Fragment
        implements PullToRefreshBase.OnRefreshListener2<ListView> {

    List<OrderMsg> orderList = new ArrayList<OrderMsg>();
    OrderMsgAdapter adapter;
    View emptyView;
    PullToRefreshListView refreshListView;
    /**
     * Read once in onCreateView, and query needs it, so no request can be built before that.
     */
    UserEntity userInfo;
    private int pageStart = 0;
    private final int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.order_ongoing_new_fragment, container, false);
        userInfo = UserSession.getInstance().getLoginInfo();
        emptyView = root.findViewById(R.id.order_empty_view);
        refreshListView = (PullToRefreshListView) root.findViewById(R.id.order_ongoing_listview);
        // BOTH allows pulling down and pulling up, which call the two OnRefreshListener2 methods
        // below.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        adapter = new OrderMsgAdapter(getActivity(), orderList, R.layout.order_listview_left_listitem);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnItemClickListener(new OrderItemClickListener(this));
        // The empty view also works as a retry button and reloads with isShow true, as the first
        // load does.
        emptyView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadOrders(true);
            }
        });
        loadOrders(true);
        return root;
    }

    /**
     * Each page request sends order status and type "0", the logged-in user's type, the page size
     * and the given start offset, all as strings.
     */
    private UserOrder query(int start) {
        UserOrder query = new UserOrder();
        query.orderStatus = "0";
        query.orderType = "0";
        query.startIndex = String.valueOf(start);
        query.pageSize = String.valueOf(pageSize);
        query.userType = String.valueOf(userInfo.getUserType());
        return query;
    }

    /** Loads the first page again. */
    void loadOrders(boolean isShow) {
        pageStart = 0;
        new OrderApi2(getActivity()).getUserOrder(query(pageStart),
                new OrderLoadCallback(this, getActivity()), isShow);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Starts again at offset 0 like loadOrders, but passes false for isShow.
        pageStart = 0;
        new OrderApi2(getActivity()).getUserOrder(query(pageStart),
                new OrderRefreshCallback(this, getActivity(), refreshView), false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The offset is the number of rows already held: with 20 rows, startIndex is "20" and
        // pageSize "10", which asks for the next ten.
        pageStart = orderList.size();
        new OrderApi2(getActivity()).getUserOrder(query(pageStart),
                new OrderLoadMoreCallback(this, getActivity(), refreshView), false);
    }
}
