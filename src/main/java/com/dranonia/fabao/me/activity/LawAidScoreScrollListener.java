/*
 * Requests the next page of law aid score records when the list stops scrolling with its last row
 * visible. If startIndex has already reached pageCount, it only shows a toast that everything is
 * displayed.
 */
package com.dranonia.fabao.me.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.dranonia.fabao.me.wallet.PayRecordQuery;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;

class LawAidScoreScrollListener implements OnScrollListener
{
    final MeLawAidScoreActivity activity;

    LawAidScoreScrollListener(MeLawAidScoreActivity me)
    {
        activity = me;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1)
        {
            // 已加载的条数达到总数时不再加载
            Logger.d("startIndex:" + activity.startIndex + ",payPageCount:" + activity.pageCount);
            if (activity.startIndex >= activity.pageCount)
            {
                ToastUtil.showReusableToast(activity, "已显示完");
            }
            else
            {
                PayRecordQuery prq = new PayRecordQuery();
                // The offset sent is the count loaded so far, for example 20 after two pages of
                // 10, because startIndex only moves when LawAidScorePageCallback runs.
                prq.loadRecords(activity, 2, activity.startIndex, 1, new LawAidScorePageCallback(this));
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }
}
