/*
 * Pages the recharge list in as the user scrolls. Each stop at the bottom asks for rows starting
 * at rechargeStartIndex, and the reply appends them to rechargeList and moves the index on by the
 * count received.
 */
package com.dranonia.fabao.me.activity;

import android.widget.AbsListView;

import com.dranonia.fabao.me.wallet.PayRecordQuery;
import com.dranonia.fabao.publics.logging.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * The spend tab of the score lists: loads the next page (score type 2) when scrolling stops at the
 * last row, until rechargePageCount rows are shown.
 */
class RechargeListScrollListener implements AbsListView.OnScrollListener {
    final MePayAndRechargeListActivity activity;

    RechargeListScrollListener(MePayAndRechargeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only an idle list whose last row is visible triggers a load, so scrolling through the
        // middle of the list does not.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
            // Example: with rechargeStartIndex 40 and rechargePageCount 40, the toast shows and no
            // request is sent.
            if (activity.rechargeStartIndex >= activity.rechargePageCount) {
                ToastUtil.showReusableToast(activity, "已显示完");
                return;
            }
            new PayRecordQuery().loadRecords(activity, 2, activity.rechargeStartIndex, 2, new PayRecordQuery.RecordCallback() {
                public void onRecordsLoaded(List<Map<String, Object>> list, int pageCount, int sum) {
                    // The index advances by sum, the count the reply reports, not by list.size().
                    activity.rechargeStartIndex += sum;
                    activity.rechargeList.addAll(list);
                    activity.rechargeAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
