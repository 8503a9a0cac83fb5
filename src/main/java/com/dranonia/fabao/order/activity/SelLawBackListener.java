/*
 * Back button of the lawyer selection screen: it finishes the activity.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

/** 返回 */
class SelLawBackListener implements View.OnClickListener {

    final OrderSelLawActivity activity;

    SelLawBackListener(OrderSelLawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
