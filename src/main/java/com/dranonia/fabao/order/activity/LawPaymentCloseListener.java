/*
 * Closes LawPaymentActivity on click, whatever view was clicked.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

class LawPaymentCloseListener implements View.OnClickListener {

    final LawPaymentActivity activity;

    LawPaymentCloseListener(LawPaymentActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
