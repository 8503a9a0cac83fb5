/*
 * Loads more invitees when the list comes to rest with its last row visible. The number already
 * loaded becomes the next startIndex in requestParams, and fetchInvitees(2) appends the next page
 * through InviteeListCallback. Once that number reaches pageIndex, which InviteeListCallback fills
 * with the total invitee count, only a toast is shown.
 */
package com.dranonia.fabao.me.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;

import org.json.JSONException;

class InvitScrollListener implements OnScrollListener
{
    final MeInvitActivity activity;

    InvitScrollListener(MeInvitActivity me)
    {
        activity = me;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // The last position must match exactly, so a list of 11 rows triggers only when position
        // 10 is visible.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1)
        {
            // 已加载的条数作为下一次请求的起始位置
            activity.startIndex = activity.invitees.size();
            Logger.d("startIndex:" + activity.startIndex + ",totalCount:" + activity.pageIndex);
            if (activity.startIndex >= activity.pageIndex)
            {
                ToastUtil.showReusableToast(activity, "已显示完");
                Logger.d("进入2222222222");
            }
            else
            {
                try
                {
                    // A JSONException here is only printed, and the fetch still runs with whatever
                    // startIndex requestParams already held.
                    activity.requestParams.put("startIndex", activity.startIndex);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                Logger.d("进入333333333");
                activity.fetchInvitees(2);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }
}
