/*
 * Starts speech recognition with the activity's recognizer listener on click.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

import com.dranonia.fabao.publics.logging.Logger;
import com.iflytek.cloud.ErrorCode;

class OrderDetailsVoiceStartListener implements View.OnClickListener
{

    final OrderDetailsActivity activity;

    OrderDetailsVoiceStartListener(OrderDetailsActivity context)
    {
        activity = context;
    }

    @Override
    public void onClick(View v)
    {
        // The returned code is kept in the activity's errorCode field. Only a non-success code has
        // its value logged under the OrderBaser tag.
        activity.errorCode = activity.speechRecognizer.startListening(activity.recognizerListener);
        if (activity.errorCode != ErrorCode.SUCCESS)
        {
            Logger.debug("OrderBaser", activity.errorCode + "");
        }
        else
        {
            Logger.debug("OrderBaser", "");
        }
    }
}
