/*
 * Posts a message with what code 15 to the order details activity's handler each time it runs, so
 * the handler's thread handles the work.
 */
package com.dranonia.fabao.order.activity;

import android.os.Message;

class HandlerMessage15Runnable implements Runnable {
    final OrderDetailsActivity activity;

    HandlerMessage15Runnable(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 15;
        activity.handler.sendMessage(msg);
    }
}
