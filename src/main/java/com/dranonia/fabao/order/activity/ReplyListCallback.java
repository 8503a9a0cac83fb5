/*
 * Handles one page of replies for OrderDetailsActivity. Both outcomes first end the
 * pull-to-refresh animation when a refresh view was given, and failure then toasts the message. On
 * success, page 0 or below replaces the list and scrolls to its last item, while a higher page is
 * inserted at the front.
 */
package com.dranonia.fabao.order.activity;


import com.dranonia.fabao.order.entity.SendReplyMsg;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

class ReplyListCallback extends ResultCallback<List<SendReplyMsg>>
{

    private final PullToRefreshBase refreshView;
    final OrderDetailsActivity activity;
    private final int pageNo;

    ReplyListCallback(OrderDetailsActivity context, PullToRefreshBase view, int page)
    {
        activity = context;
        refreshView = view;
        pageNo = page;
    }

    @Override
    public void onSuccess(int reqId, int statusCode, String message, List<SendReplyMsg> data)
    {
        if (refreshView != null)
        {
            refreshView.onRefreshComplete();
        }
        // 初始化时，刷新所有数据
        if (pageNo <= 0)
        {
            // data must not be null here, because addAll throws on a null collection.
            activity.replies.clear();
            activity.replies.addAll(data);
        }
        else
        {// 上拉时，把新数据添加到头部
            // Inserting at index 0 keeps the page's own order ahead of the existing items. For
            // example, [c, d] plus page [a, b] gives [a, b, c, d].
            activity.replies.addAll(0, data);
        }
        // 通知adptater刷新数据
        activity.replyAdapter.notifyDataSetChanged();
        // 取消强制刷新
        activity.firstLoad = false;
        // 初始化，滚动到最后一条数据
        if (pageNo <= 0)
        {
            // For example, 8 replies select index 7; an empty list passes -1.
            activity.replyListView.getRefreshableView().setSelection(activity.replies.size() - 1);
        }
    }

    @Override
    public void onFailure(int reqId, int statusCode, String message, String failMessage)
    {
        if (refreshView != null)
        {
            refreshView.onRefreshComplete();
        }
        ToastUtil.showReusableToast(activity, message);
    }
}
