/*
 * Toggles the order content text on each click, using needsRefresh as the state. When it is true
 * the click collapses the text to three lines with the open icon and clears the flag. Otherwise it
 * expands to twenty lines with the down icon and sets the flag.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

import com.dranonia.mfc.R;

class OrderDetailsExpandListener implements View.OnClickListener
{

    final OrderDetailsActivity activity;

    OrderDetailsExpandListener(OrderDetailsActivity context)
    {
        activity = context;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.needsRefresh)
        {
            activity.moreImage.setImageResource(R.drawable.fabao_order_open);
            activity.contentText.setMaxLines(3);
            activity.needsRefresh = false;
        }
        else
        {
            activity.moreImage.setImageResource(R.drawable.fabao_order_down);
            activity.needsRefresh = true;
            activity.contentText.setMaxLines(20);
        }
    }
}
