/*
 * Result callback for the pull-down reload of the lawyer list: it ends the pull animation and then
 * does the same list update or error toast as LawLoadCallback.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;

import com.dranonia.fabao.order.entity.OrderLaw;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pull-down reload of the lawyers; ends the pull. */
class LawListCallback extends LawLoadCallback {

    private final PullToRefreshBase refreshView;

    LawListCallback(OrderSelLawActivity activity, Context context, PullToRefreshBase refreshView) {
        super(activity, context);
        this.refreshView = refreshView;
    }

    @Override
    public void onSuccess(int requestId, int statusCode, String message, OrderLaw result) {
        // Ending the pull first, on both success and failure, keeps the indicator from spinning on
        // whichever path runs.
        refreshView.onRefreshComplete();
        super.onSuccess(requestId, statusCode, message, result);
    }

    @Override
    public void onFailure(int requestId, int statusCode, String message, String exception) {
        refreshView.onRefreshComplete();
        super.onFailure(requestId, statusCode, message, exception);
    }
}
