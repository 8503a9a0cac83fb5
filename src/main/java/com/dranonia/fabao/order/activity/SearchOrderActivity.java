/*
 * Searches the user's orders by keyword and lists the matches page by page. search() fills
 * queryParams with the user type, page size, status, order type "5", start index 0 and the trimmed
 * keyword, then sends it through OrderApi2 with a SearchCallback. A pull-down refresh restarts at
 * index 0, and a pull-up advances pageStart by pageSize. Both reuse the same queryParams, each
 * with its own callback. markOrderRead sets readState to "0" on matching listed orders and redraws
 * the list without a new request.
 */
package com.dranonia.fabao.order.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.api.callback.OrderApi2;
import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.me.support.PullRefreshStyler;
import com.dranonia.fabao.order.adapter.OrderMsgSearchAdapter;
import com.dranonia.fabao.order.entity.UserOrder;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchOrderActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener2<ListView> {

    List<OrderMsg> orderList;
    PullToRefreshListView listView;
    OrderMsgSearchAdapter adapter;

    String keyword;//搜索关键字

    private EditText etSearch;
    private TextView tvSearch;

    UserEntity currentUser;
    /**
     * pageStart is the zero-based start index of the last page requested. Each pull-up moves it
     * forward by pageSize, giving 0, 10, 20 and so on.
     */
    private int pageStart = 0, pageSize = 10;

    /**
     * One UserOrder is reused for every request, so fields set only in search(), such as userType
     * and pageSize, carry over to the refresh and load-more requests.
     */
    private UserOrder queryParams = new UserOrder();

    /**
     * Status sent with every request. Nothing in this class changes it from 0.
     */
    private int orderStatus = 0;

    private View.OnKeyListener keyListener = new SearchKeyListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_order_activity);

        orderList = new ArrayList<OrderMsg>();

        currentUser = UserSession.getInstance().getLoginInfo();

        initViews();

        // The key listener is attached after initViews, because that is where etSearch is looked
        // up.
        etSearch.setOnKeyListener(keyListener);

        // The soft keyboard shows a search action, and the field takes plain text input.
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);


    }




    final void markOrderRead(String orderId) {
        // Does nothing when the list is empty or the views are not set up. Otherwise every entry
        // with a matching caseOrderid gets readState "0", not only the first one, and the list
        // redraws once.
        if (orderList != null && orderList.size() > 0 && adapter != null && listView != null) {

            for (int i = 0; i < orderList.size(); i++) {
                if (orderId.equals(orderList.get(i).caseOrderid)) {
                    orderList.get(i).readState = "0";
                }
            }

            adapter.notifyDataSetChanged();
        } else {
            return;
        }
    }




    private void initClickListeners() {
        ImageView back = (ImageView) findViewById(R.id.iv_goback);

        back.setOnClickListener(new SearchBackListener(this));


        tvSearch = (TextView) findViewById(R.id.tv_search);


        tvSearch.setOnClickListener(new SearchClickListener(this));

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Restarts at the first page. The keyword sent is the one from the last search, not the
        // text now in the field.
        queryParams.orderStatus = new StringBuilder(String.valueOf(orderStatus)).toString();
        queryParams.orderType = "5";
        queryParams.fuzzySelect = keyword;
        pageStart = 0;
        queryParams.startIndex = new StringBuilder(String.valueOf(pageStart)).toString();

        new OrderApi2(this).getUserOrder(queryParams,
                new SearchRefreshCallback(this, this, refreshView), false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        queryParams.orderStatus = new StringBuilder(String.valueOf(orderStatus)).toString();
        queryParams.orderType = "5";
        queryParams.fuzzySelect = keyword;
        // pageStart moves before the request is built, so the index sent is the new page's start.
        // For example, the second page of 10 starts at 10.
        pageStart += pageSize;
        queryParams.startIndex = new StringBuilder(String.valueOf(pageStart)).toString();

        new OrderApi2(this).getUserOrder(queryParams,
                new SearchLoadMoreCallback(this, this, refreshView), false);
    }

    final void search() {
        keyword = etSearch.getText().toString().trim();
        // An empty or all-space keyword only shows a toast. No request is sent, and the old
        // results stay in the list.
        if (keyword.length() == 0) {
            ToastUtil.showReusableToast(this, "请输入订单关键字搜索");
        } else {
            // userType is read from the session at search time, while currentUser was captured in
            // onCreate.
            queryParams.userType = "" + UserSession.getInstance().getLoginInfo().getUserType();
            queryParams.pageSize = new StringBuilder(String.valueOf(pageSize)).toString();
            pageStart = 0;
            queryParams.startIndex = new StringBuilder(String.valueOf(pageStart)).toString();

            queryParams.orderStatus = new StringBuilder(String.valueOf(orderStatus)).toString();
            queryParams.orderType = "5";
            queryParams.fuzzySelect = keyword;
            new OrderApi2(this).getUserOrder(queryParams,
                    new SearchCallback(this, this), true);
            // The adapter is given the same keyword that was used for the query.
            adapter.keyword = keyword;
        }
    }

    private void initViews() {

        this.initClickListeners();

        listView = (PullToRefreshListView) findViewById(R.id.search_order_listview);
        new PullRefreshStyler(this).styleRefreshIndicator(listView);
        listView.setPullToRefreshOverScrollEnabled(true);
        listView.setScrollEmptyView(true);
        listView.setOnRefreshListener(this);
        // Mode BOTH enables both pull-down refresh and pull-up loading, which drive the two
        // refresh methods above.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        etSearch = (EditText) findViewById(R.id.order_search_friend);

        adapter = new OrderMsgSearchAdapter(this, orderList,
                R.layout.order_listview_left_listitem);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new SearchItemClickListener(this));
    }
}
