/*
 * Receives the results of an evaluation request. On success it merges the new entries into the
 * activity's evaluateData, passes the merged list to the adapter, ends the pull-to-refresh, and
 * updates the empty view and pull mode. On failure it does the same steps except the data ones.
 * Both paths leave hasMoreData set to false.
 */
package com.dranonia.im.ui.activity;

import com.dranonia.im.ui.callback.LawyerInfoLoader;
import com.dranonia.im.ui.entity.EvaluateData;

class EvaluateDataCallback implements LawyerInfoLoader.EvaluateCallback {
    final LawyerEvaluateActivity activity;

    EvaluateDataCallback(LawyerEvaluateActivity lawyerEvaluateActivity) {
        this.activity = lawyerEvaluateActivity;
    }

    @Override
    public void onEvaluate(EvaluateData data) {
        this.activity.evaluateData.putEvaluateData(data.lawyerEvaluate);
        this.activity.adapter.setData(this.activity.evaluateData.lawyerEvaluate);
        this.activity.refreshListView.onRefreshComplete();
        this.activity.updateEmptyView();
        this.activity.updatePullMode();
        // The adapter is attached to the list once, only while hasMoreData is still true and the
        // list has no adapter yet.
        if (this.activity.hasMoreData && this.activity.listView.getAdapter() == null) {
            this.activity.listView.setAdapter(this.activity.adapter);
        }
        this.activity.hasMoreData = false;
    }

    @Override
    public void onEvaluateFailed() {
        this.activity.updateEmptyView();
        this.activity.updatePullMode();
        this.activity.hasMoreData = false;
        this.activity.refreshListView.onRefreshComplete();
    }
}
