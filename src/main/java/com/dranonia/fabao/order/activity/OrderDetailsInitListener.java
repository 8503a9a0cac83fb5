/*
 * Receives the speech engine's init result. Any code other than ErrorCode.SUCCESS is logged and
 * triggers the activity's showToast, while success does nothing.
 */
package com.dranonia.fabao.order.activity;

import com.dranonia.fabao.publics.logging.Logger;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

class OrderDetailsInitListener implements InitListener
{

    final OrderDetailsActivity activity;

    OrderDetailsInitListener(OrderDetailsActivity context)
    {
        activity = context;
    }

    @Override
    public void onInit(int code)
    {
        if (code != ErrorCode.SUCCESS)
        {
            Logger.error("", code + "");
            activity.showToast("");
        }
    }
}
