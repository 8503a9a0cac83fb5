/*
 * Posts a message with what code 14 to the order details activity's handler each time it runs, so
 * the handler's thread handles the work.
 */
package com.dranonia.fabao.order.activity;

import android.os.Message;

class HandlerMessage14Runnable implements Runnable {

    final OrderDetailsActivity activity;

    HandlerMessage14Runnable(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 14;
        activity.handler.sendMessage(msg);
    }
}
