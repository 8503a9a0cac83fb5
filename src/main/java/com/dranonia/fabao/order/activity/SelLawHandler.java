package com.dranonia.fabao.order.activity;

import android.os.Handler;
import android.os.Message;

/** Redraws the lawyer list on the main thread. */
class SelLawHandler extends Handler {

    final OrderSelLawActivity activity;

    SelLawHandler(OrderSelLawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.adapter.notifyDataSetChanged();
    }
}
