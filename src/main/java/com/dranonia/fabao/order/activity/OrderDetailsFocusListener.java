/*
 * When the watched view gains focus, hides the voice panel and clears speechInputActive so typing
 * and voice states stay in step. Losing focus changes nothing.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

class OrderDetailsFocusListener implements View.OnFocusChangeListener
{

    final OrderDetailsActivity activity;

    OrderDetailsFocusListener(OrderDetailsActivity context)
    {
        activity = context;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            activity.voiceButtonLayout.setVisibility(View.GONE);
            activity.speechInputActive = false;
        }
    }
}
