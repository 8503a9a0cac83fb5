/*
 * Sends a new message with what code 11 to the activity's uiHandler each time it runs.
 */
package com.dranonia.fabao.order.activity;

import android.os.Message;

class OrderDetailsMessageTask implements Runnable
{

    final OrderDetailsActivity activity;

    OrderDetailsMessageTask(OrderDetailsActivity context)
    {
        activity = context;
    }

    public void run()
    {
        Message msg = new Message();
        msg.what = 11;
        activity.uiHandler.sendMessage(msg);
    }
}
