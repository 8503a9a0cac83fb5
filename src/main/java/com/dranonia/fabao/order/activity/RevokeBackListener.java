/*
 * Back button of the refusal screen: it finishes the activity.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

/** 返回 */
class RevokeBackListener implements View.OnClickListener {

    final OrderRevokeActivity activity;

    RevokeBackListener(OrderRevokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
