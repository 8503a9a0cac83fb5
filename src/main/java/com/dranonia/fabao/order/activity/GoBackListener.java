/*
 * Back button of the grab-order result screen: it finishes the activity.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

/** 返回 */
class GoBackListener implements View.OnClickListener {

    final GradOrderOkActivity activity;

    GoBackListener(GradOrderOkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
