/*
 * Handles the reply to OrderDetailsActivity's details request. Success dismisses the loading
 * dialog, and when readState is positive it asks any live OrderNewFragment to refresh this order
 * and logs the state. Failure shows the message through showConfirmDialog with true, dismisses
 * loading, marks the activity inactive and resets two global AppConfig values.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;

import com.dranonia.fabao.order.entity.OrderDetails;
import com.dranonia.fabao.order.fragment.OrderNewFragment;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.config.AppConfig;
import com.dranonia.net.task.ResultCallback;

class OrderDetailsCallback extends ResultCallback<OrderDetails>
{

    final OrderDetailsActivity activity;

    OrderDetailsCallback(OrderDetailsActivity context, Context ctx)
    {
        super(ctx);
        activity = context;
    }

    @Override
    public void onSuccess(int reqId, int statusCode, String message, OrderDetails data)
    {
        activity.loadingDialog.dismiss();
        if (activity.readState > 0)
        {
            // The fragment is looked up through the activity registry and may be absent, in which
            // case only the log line runs.
            OrderNewFragment newFragment = AppConfig.ActivityHelper.find(OrderNewFragment.class);
            if (newFragment != null)
            {
                newFragment.refreshOrder(activity.orderId);
            }
            Logger.info("orderDetailsActivity", activity.readState + "");
        }
    }

    @Override
    public void onFailure(int reqId, int statusCode, String message, String failMessage)
    {
        AppConfig.mode = 1;
        activity.showConfirmDialog(message, true);
        activity.loadingDialog.dismiss();
        activity.isActive = false;
        AppConfig.debug = false;
    }
}
