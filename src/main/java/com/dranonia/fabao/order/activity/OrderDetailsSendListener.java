/*
 * Sends the typed reply for the current order on click. Empty input does nothing. Otherwise it
 * builds a SendReplyMsg from the user type, order id and input text and submits it through
 * OrderApi.saveOrderQueAns, with ReplySendCallback taking the result.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

import com.dranonia.fabao.order.entity.SendReplyMsg;
import com.dranonia.api.callback.OrderApi;

class OrderDetailsSendListener implements View.OnClickListener
{

    final OrderDetailsActivity activity;

    OrderDetailsSendListener(OrderDetailsActivity context)
    {
        activity = context;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.replyInput.getText().length() > 0)
        {
            SendReplyMsg message = new SendReplyMsg();
            message.userType = "" + activity.currentUser.getUserType();
            message.orderId = activity.orderId;
            message.queText = activity.replyInput.getText().toString();
            new OrderApi(activity).saveOrderQueAns(message, new ReplySendCallback(this), true);
        }
    }
}
