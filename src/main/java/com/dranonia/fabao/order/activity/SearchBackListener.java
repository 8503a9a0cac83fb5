/*
 * Back button of the order search screen: it finishes the activity.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

/** 返回 */
class SearchBackListener implements View.OnClickListener {

    final SearchOrderActivity activity;

    SearchBackListener(SearchOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
