/*
 * Loads the next page of favorites when the list stops with its last row visible. Loading stops
 * once page times ten reaches favorite.total.
 */
package com.dranonia.fabao.me.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.dranonia.fabao.publics.logging.ToastUtil;

class MeFavoriteScrollListener implements OnScrollListener
{
    final MeFavoriteActivity activity;

    MeFavoriteScrollListener(MeFavoriteActivity me)
    {
        activity = me;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1)
        {
            // 每页10条，已加载的条数达到总数时不再加载
            if (activity.page * 10 >= activity.favorite.total)
            {
                ToastUtil.showReusableToast(activity, "已显示完");
            }
            else
            {
                // page is incremented before loadFavorites is called. With total 25, page 2 loads
                // page 3, and at page 3 loading stops because 30 >= 25.
                activity.page++;
                activity.loadFavorites();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }
}
