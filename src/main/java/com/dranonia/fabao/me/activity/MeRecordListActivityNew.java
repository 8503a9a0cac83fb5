/*
 * Lists income records in two tabs: records from users (transactionType "2") on the left and from
 * the platform ("3") on the right, with one shared no-data layout. onCreate looks up the views,
 * requests the first page of both tabs through MeApi.getRecordList, then wires the tab buttons.
 * onRecordsLoaded appends each result to its tab's list and, on a first load, builds the adapter
 * and a RecordScrollListener that loads later pages at the bottom. One MeRecordListIn object
 * serves every request, and the clickable state of the tab buttons marks the selected tab.
 */
package com.dranonia.fabao.me.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.fabao.home.adapter.CommonAdapter;
import com.dranonia.fabao.home.adapter.ViewHolder;
import com.dranonia.fabao.me.api.MeApi;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.entity.me.MeRecordListIn;
import com.dranonia.fabao.order.entity.me.MeRecordListOut;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.DateFormatter;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MeRecordListActivityNew extends BaseActivity {

    private Button leftButton;
    private Button rightButton;
    LinearLayout noDataLayout;
    private PullToRefreshListView leftListView;
    private PullToRefreshListView rightListView;
    private RecordAdapter leftAdapter;
    private RecordAdapter rightAdapter;
    /**
     * Every request passes this one instance. loadInitialData and each RecordScrollListener
     * overwrite its transactionType and startIndex before calling loadRecords.
     */
    private MeRecordListIn queryParams;

    private final int LEFT_TAB = 0;
    private final int RIGHT_TAB = 1;
    /**
     * Created once and only appended to; each is the list given to its tab's RecordAdapter and
     * RecordScrollListener.
     */
    private List<MeRecordListOut.PayInfo> leftPayInfos = new ArrayList<MeRecordListOut.PayInfo>();
    private List<MeRecordListOut.PayInfo> rightPayInfos = new ArrayList<MeRecordListOut.PayInfo>();
    /**
     * These stay 0 in this class; each RecordScrollListener starts from the value passed in and
     * advances its own copy.
     */
    private int leftStartIndex = 0;
    private int rightStartIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_record_list_activity_new);
        initViews();
        loadInitialData();
        bindListeners();
    }

    private void initViews() {
        MeUtils.setTitleResAndBack(this, R.string.income_list);
        leftButton = (Button) findViewById(R.id.left_button);
        rightButton = (Button) findViewById(R.id.right_button);
        leftListView = (PullToRefreshListView) findViewById(R.id.left_listview);
        rightListView = (PullToRefreshListView) findViewById(R.id.right_listview);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        leftButton.setText(R.string.from_user);
        rightButton.setText(R.string.from_platform);
    }

    private void loadInitialData() {
        queryParams = new MeRecordListIn();
        queryParams.transactionType = "2";
        loadRecords(queryParams, LEFT_TAB, true);
        // The same object is changed and sent again, so both tabs' first requests go through one
        // MeRecordListIn.
        queryParams.transactionType = "3";
        loadRecords(queryParams, RIGHT_TAB, true);
    }

    private void bindListeners() {
        new MeUtils().setupListRefresh(leftListView);
        new MeUtils().setupListRefresh(rightListView);
        leftButton.setOnClickListener(new TabClickListener(LEFT_TAB));
        rightButton.setOnClickListener(new TabClickListener(RIGHT_TAB));
    }


    /**
     * When the left list is empty, only the no-data layout is shown and the left list's visibility
     * is left as it was. Making the left button unclickable marks this tab as selected, which
     * onRecordsLoaded reads through rightButton.isClickable().
     */
    public void showLeftTab() {
        leftButton.setBackground(getResources().getDrawable(R.drawable.conversation_title_1));
        leftButton.setTextColor(getResources().getColor(R.color.white));
        rightButton.setBackground(getResources().getDrawable(R.drawable.conversation_title_2));
        rightButton.setTextColor(getResources().getColor(R.color.fabao_title_text_color));
        rightListView.setVisibility(View.GONE);
        if(leftPayInfos.size() == 0 ){
            noDataLayout.setVisibility(View.VISIBLE);
        }else{
            leftListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
        leftButton.setClickable(false);
        rightButton.setClickable(true);
    }

    public void showRightTab() {
        rightButton.setBackground(getResources().getDrawable(R.drawable.conversation_title_4));
        rightButton.setTextColor(getResources().getColor(R.color.white));
        leftButton.setBackground(getResources().getDrawable(R.drawable.conversation_title_3));
        leftButton.setTextColor(getResources().getColor(R.color.fabao_title_text_color));
        leftListView.setVisibility(View.GONE);
        if(rightPayInfos.size() == 0 ){
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            rightListView.setVisibility(View.VISIBLE);
        }
        leftButton.setClickable(true);
        rightButton.setClickable(false);
    }

    /**
     * A new MeApi is made per call. RecordListCallback is built with the tab index and refresh
     * flag, the same arguments onRecordsLoaded takes.
     */
    public void loadRecords(MeRecordListIn queryParams, int tabIndex, boolean refresh) {
        MeApi meApi = new MeApi(MeRecordListActivityNew.this);
        meApi.getRecordList(queryParams, new RecordListCallback(this, tabIndex, refresh));
    }

    /**
     * Results are appended first, so a first-page adapter is built over data already in the list.
     * With refresh true, a new adapter and scroll listener replace the old ones; with false, the
     * existing adapter is only notified of the appended rows.
     */
    protected void onRecordsLoaded(MeRecordListOut out, int tabIndex, boolean refresh) {
        switch (tabIndex) {
            case LEFT_TAB:
                leftPayInfos.addAll(out.payInfo);
                if (refresh) {
                    // Only the left tab shows the no-data layout here, and only when its first
                    // result is empty.
                    if (leftPayInfos.size() == 0 && noDataLayout.isShown() != true) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    leftAdapter = new RecordAdapter(MeRecordListActivityNew.this, leftPayInfos, R.layout.me_record_list_item);
                    setupList(leftListView, leftAdapter, out, tabIndex, leftPayInfos, leftStartIndex, "2");
                } else {
                    leftAdapter.notifyDataSetChanged();
                }
                break;
            case RIGHT_TAB:
                rightPayInfos.addAll(out.payInfo);
                if (refresh) {
                    rightAdapter = new RecordAdapter(MeRecordListActivityNew.this, rightPayInfos, R.layout.me_record_list_item);
                    setupList(rightListView, rightAdapter, out, tabIndex, rightPayInfos, rightStartIndex, "3");
                    // The right list is hidden after setup unless its tab is already selected.
                    if (rightButton.isClickable()) {
                        rightListView.setVisibility(View.GONE);
                    } else {
                        showRightTab();
                    }
                } else {
                    rightAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * The scroll listener keeps the response passed in, so its pageCount stays the end-of-data
     * limit for every later page of that tab.
     */
    private void setupList(
            PullToRefreshListView listView,
            RecordAdapter adapter,
            MeRecordListOut out,
            int tabIndex,
            List<MeRecordListOut.PayInfo> payInfoList,
            int startIndex,
            String TransactionType) {
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new RecordScrollListener(out, tabIndex, payInfoList, startIndex, TransactionType));
    }

    private class RecordAdapter extends CommonAdapter<MeRecordListOut.PayInfo> {

        public RecordAdapter(Context context, List<MeRecordListOut.PayInfo> payInfos, int layoutRes) {
            super(context, payInfos, layoutRes);
        }

        @Override
        public void bindView(ViewHolder holder, MeRecordListOut.PayInfo payInfo) {
            TextView leftTop = (TextView) holder.findView(R.id.left_top);
            TextView leftBottom = (TextView) holder.findView(R.id.left_bottom);
            TextView rightTop = (TextView) holder.findView(R.id.right_top);
            TextView rightBottom = (TextView) holder.findView(R.id.right_bottom);
            leftTop.setText(payInfo.payDes);
            leftBottom.setText(payInfo.orderSn);
            rightTop.setText(payInfo.payCash);
            rightBottom.setText(new DateFormatter().format(payInfo.payCashtime));
            rightTop.setTextColor(Color.BLUE);
        }
    }

    private class RecordScrollListener implements AbsListView.OnScrollListener {
        MeRecordListOut out;
        List<MeRecordListOut.PayInfo> payInfos;
        int startIndex;
        String transactionType;
        int tabIndex;

        public RecordScrollListener(MeRecordListOut out, int tabIndex, List<MeRecordListOut.PayInfo> payInfos, int startIndex, String transactionType) {
            this.out = out;
            this.payInfos = payInfos;
            this.startIndex = startIndex;
            this.transactionType = transactionType;
            this.tabIndex = tabIndex;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() >= view.getCount() - 1) {
                // Compares the number of loaded records with pageCount. Example: with pageCount
                // 25, the listener loads from 10 at 10 records and from 20 at 20 records, then
                // shows the toast at 25.
                if (payInfos.size() >= out.pageCount) {
                    ToastUtil.showReusableToast(MeRecordListActivityNew.this, "已显示完");
                } else {
                    // advance to the next page of 10 records
                    startIndex += 10;
                    queryParams.startIndex = startIndex;
                    // The shared queryParams gets this tab's type back, because the other tab's
                    // requests may have left a different one there.
                    queryParams.transactionType = transactionType;
                    loadRecords(queryParams, tabIndex, false);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    private class TabClickListener implements View.OnClickListener {
        private int tabIndex;

        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            // tabIndex is only ever LEFT_TAB or RIGHT_TAB, so exactly one of the two checks
            // matches.
            if (tabIndex == LEFT_TAB) {
                showLeftTab();
            }
            if (tabIndex == RIGHT_TAB) {
                showRightTab();
            }
        }

    }
}
