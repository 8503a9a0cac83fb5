/*
 * Runnable posted by the input toggle listener. When run it sends a message with what code 17 to
 * the activity's handler.
 */
package com.dranonia.fabao.order.activity;

import android.os.Message;

class OrderDetailsDelayedShowTask implements Runnable
{

    final OrderDetailsInputToggleListener parent;

    OrderDetailsDelayedShowTask(OrderDetailsInputToggleListener toggleListener)
    {
        parent = toggleListener;
    }

    public void run()
    {
        Message msg = new Message();
        msg.what = 17;
        parent.activity.handler.sendMessage(msg);
    }
}
