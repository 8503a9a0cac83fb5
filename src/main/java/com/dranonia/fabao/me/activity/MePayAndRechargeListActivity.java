/*
 * Shows transaction records in two pull-to-refresh lists, a pay list and a recharge list, switched
 * by two tab buttons. The intent extra "whereStartFrom" decides what loads: FROM_DETAIL requests
 * only the pay list and hides the tab switch, FROM_SCORE relabels the tabs and loads both lists
 * through PayRecordQuery, FROM_IN_AND_OUT requests both lists through the "transactionInfoList"
 * API, and any other value loads nothing. API requests go through requestTransactions, which
 * passes the list to fill and an IndexCallback to PayListCallback. initViews has to run first,
 * since every branch uses the views it looks up.
 */
package com.dranonia.fabao.me.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.me.wallet.PayRecordQuery;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MePayAndRechargeListActivity extends BaseActivity implements View.OnClickListener {
	private Button payDetailButton;
	private Button rechargeDetailButton;
	PullToRefreshListView payListView;
	PullToRefreshListView rechargeListView;
	/**
	 * Page limits read by PageScrollListener: a listener with transactionType 0 checks
	 * rechargePageCount, and any other type checks payPageCount. While they stay at 0, a scroll to
	 * the end only shows the toast.
	 */
	int payPageCount;
	int rechargePageCount;
	private TextView chartTitle;
	/**
	 * Each load method replaces these with new empty lists before requesting; switchTab treats
	 * null the same as empty.
	 */
	List<Map<String, Object>> payList;
	List<Map<String, Object>> rechargeList;
	private final int INCOME_TYPE = 1;
	private final int EXPENSE_TYPE = 0;
	public final int FROM_SCORE = 2;
	public final int FROM_DETAIL = 8;
	public final int FROM_DEFAULT = 99;
	/**
	 * Read from the intent in onCreate before any request, because requestTransactions also checks
	 * it: under FROM_DETAIL every request is sent with transactionType 2.
	 */
	private int whereStartFrom = FROM_DEFAULT;
	private final int FROM_IN_AND_OUT = 3;
    private final int PAY_TAB = 1;
    private final int NO_TYPE = 0;
    private final int RECHARGE_TAB = 1;
    private final int NONE = 0;
	private final int TAB_COUNT = 2;
	private final int PAGE_SIZE = 10;
    int payStartIndex = 0;
    int rechargeStartIndex = 0;
    int unusedIndex = 0;
    SimpleAdapter payAdapter = null;
    SimpleAdapter rechargeAdapter = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_recharge_and_pay_detail_activity);
        // A JSONException from initViews is only printed, so onCreate goes on to the start-mode
        // switch either way.
        try {
            initViews();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With no extra the value is 99 and the default branch runs, so no request is sent and
        // payList stays null.
        whereStartFrom = getIntent().getIntExtra("whereStartFrom", FROM_DEFAULT);
        switch (whereStartFrom){
            // Detail mode shows just the pay list: the tab switch is hidden and item taps go to
            // PayRecordItemClickListener.
            case FROM_DETAIL:
                chartTitle.setText(getIntent().getStringExtra("title"));
                findViewById(R.id.switch_layout).setVisibility(View.GONE);
                loadPayList();
                payListView.setOnItemClickListener(new PayRecordItemClickListener(this));
                break;
            case FROM_SCORE:
                try {
                    initPayPage();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Both requests go out at once; the pay list asks for type 1 (PAY_TAB) and the
            // recharge list for type 0.
            case FROM_IN_AND_OUT:
                chartTitle.setText(getResources().getString(R.string.detail_list_for_in_and_out));
                loadPayList();
                loadRechargeList();
                break;
            default:
                break;
        }

    }

    /**
     * A new list replaces payList on every call, so the field no longer refers to rows gathered by
     * an earlier load.
     */
    private void loadPayList() {
        payList = new ArrayList<Map<String, Object>>();
        requestTransactions(PAY_TAB, payStartIndex, payList, new PayListPageLoadedListener(this));
    }

    private void loadRechargeList() {
        rechargeList = new ArrayList<Map<String, Object>>();
        requestTransactions(0, rechargeStartIndex, rechargeList, new RechargeListPageLoadedListener(this));
    }

    /**
     * Builds {transactionType, startIndex, pageSize} and posts it as "transactionInfoList", while
     * PayListCallback gets the transactionType argument rather than the value sent. Example: in
     * detail mode loadPayList sends 2, 0 and 10, and the callback receives 1.
     */
    private void requestTransactions(int transactionType, int startIndex, List<Map<String, Object>> list, IndexCallback listener) {
        JSONObject params = new JSONObject();
        try {
            if (whereStartFrom == FROM_DETAIL) {
                params.put("transactionType", 2);
            } else {
                params.put("transactionType", transactionType);
            }
            params.put("startIndex", startIndex);
            params.put("pageSize", PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiRequest(this, params,
                "transactionInfoList", false,
                new PayListCallback(this, transactionType, list, listener));
    }

    public interface IndexCallback{
        void onResult(int type);
    }


    /**
     * Wires the back arrow and both tab buttons to onClick and prepares both lists with
     * MeUtils.setupListRefresh. The recharge list starts hidden, so the pay list shows until a tab
     * is switched.
     */
    private void initViews() throws JSONException {
        findViewById(R.id.chart_save).setVisibility(View.GONE);
		findViewById(R.id.iv_goback).setOnClickListener(this);
		payDetailButton = (Button) findViewById(R.id.bt_pay_detail);
		rechargeDetailButton = (Button) findViewById(R.id.bt_recharge_detail);
		payDetailButton.setOnClickListener(this);
		rechargeDetailButton.setOnClickListener(this);
		payListView =  (PullToRefreshListView)findViewById(R.id.pay_detail_listview);
        rechargeListView = (PullToRefreshListView)findViewById(R.id.recharge_detail_listview);
		new MeUtils().setupListRefresh(payListView);
		new MeUtils().setupListRefresh(rechargeListView);
        rechargeListView.setVisibility(View.GONE);
        chartTitle = ((TextView)findViewById(R.id.chart_title));
	}

    /**
     * Score mode keeps the default title unless the intent title is non-empty. Each list is loaded
     * through PayRecordQuery.loadRecords with FROM_SCORE, its start index and a second number (0
     * for pay, 2 for recharge), and gets its own scroll listener for paging.
     */
    private void initPayPage() throws JSONException {
        String title = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title)) {
            chartTitle.setText(title);
        }
        payDetailButton.setText(R.string.score_income);
        rechargeDetailButton.setText(R.string.score_out);
        payList = new ArrayList<Map<String, Object>>();
        rechargeList = new ArrayList<Map<String, Object>>();
        new PayRecordQuery().loadRecords(this, FROM_SCORE, payStartIndex, 0, new PayListLoadedCallback(this));
        payListView.setOnScrollListener(new PayListScrollListener(this));
        new PayRecordQuery().loadRecords(this, FROM_SCORE, rechargeStartIndex, 2, new RechargeListLoadedCallback(this));
        rechargeListView.setOnScrollListener(new RechargeListScrollListener(this));
    }

    /**
     * Requests the next page when a list comes to rest at its last row. It holds its own start
     * index and target list, so the two lists page independently.
     */
    public class PageScrollListener implements AbsListView.OnScrollListener{
		private int transactionType;
		int startIndex;
		private List<Map<String, Object>> list;
        PullToRefreshListView listView;
		SimpleAdapter adapter;
		private Context context;

		PageScrollListener(Context context,
          PullToRefreshListView listView,
          SimpleAdapter adapter,
          int transactionType,
          int startIndex,
          List<Map<String, Object>> list){
			this.adapter = adapter;
			this.listView = listView;
			this.transactionType = transactionType;
			this.startIndex = startIndex;
			this.list = list;
			this.context = context;
            Logger.d("进入1111111111");
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
            Logger.d("进入44444444444");
			// Only an idle state with the last row visible counts. With 10 rows,
			// getLastVisiblePosition() must equal 9.
			if (scrollState == SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() == view.getCount() - 1) {
                Logger.d("startIndex:" + startIndex + ",payPageCount:" + payPageCount);
                // Once startIndex reaches the list's count, no request is sent and only the "all
                // shown" toast appears.
                if (startIndex >= (transactionType == 0 ? rechargePageCount : payPageCount)) {
					ToastUtil.showReusableToast(MePayAndRechargeListActivity.this, "已显示完");
                    Logger.d("进入2222222222");
				} else {
                    Logger.d("进入333333333");
                    // Requests this listener's type into its list from its current startIndex,
                    // with a MorePageLoadedListener built around this listener.
                    requestTransactions(transactionType, startIndex,list,new MorePageLoadedListener(this));
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;
		case R.id.bt_pay_detail:
			switchTab("paypage");
			break;
		case R.id.bt_recharge_detail:
			switchTab("rechargepage");
			break;
		default:
			break;
		}
	}

	/**
	 * Only "paypage" and "rechargepage" are handled, and any other key leaves the tabs unchanged.
	 * The active tab gets white text and the _1 or _4 background; the other gets _2 or _3. Only the
	 * active tab's no-data line can show, and only while its list is empty.
	 */
	@SuppressLint("NewApi")
	private void switchTab(String tabType) {
		if (tabType.equals("paypage")) {
			payDetailButton.setBackground(getResources().getDrawable(R.drawable.conversation_title_1));
			payDetailButton.setTextColor(getResources().getColor(R.color.white));
			rechargeDetailButton.setBackground(getResources().getDrawable(R.drawable.conversation_title_2));
			rechargeDetailButton.setTextColor(getResources().getColor(R.color.fabao_title_text_color));
			payListView.setVisibility(View.VISIBLE);
			rechargeListView.setVisibility(View.GONE);
			// Example: in the default start mode payList is null, so the pay no-data layout shows.
			findViewById(R.id.pay_no_data_layout).setVisibility(payList == null || payList.isEmpty() ? View.VISIBLE : View.GONE);
			findViewById(R.id.recharge_no_data_layout).setVisibility(View.GONE);
		} else if (tabType.equals("rechargepage")) {
			rechargeDetailButton.setBackground(getResources().getDrawable(R.drawable.conversation_title_4));
			rechargeDetailButton.setTextColor(getResources().getColor(R.color.white));
			payDetailButton.setBackground(getResources().getDrawable(R.drawable.conversation_title_3));
			payDetailButton.setTextColor(getResources().getColor(R.color.fabao_title_text_color));
			rechargeListView.setVisibility(View.VISIBLE);
			payListView.setVisibility(View.GONE);
			findViewById(R.id.recharge_no_data_layout).setVisibility(rechargeList == null || rechargeList.isEmpty() ? View.VISIBLE : View.GONE);
			findViewById(R.id.pay_no_data_layout).setVisibility(View.GONE);
		}
	}

}
