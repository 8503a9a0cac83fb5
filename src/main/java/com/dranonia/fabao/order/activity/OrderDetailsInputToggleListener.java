/*
 * Switches between keyboard and voice input, hiding the soft keyboard first on every click.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

class OrderDetailsInputToggleListener implements View.OnClickListener
{

    final OrderDetailsActivity activity;

    OrderDetailsInputToggleListener(OrderDetailsActivity context)
    {
        activity = context;
    }

    @Override
    public void onClick(View v)
    {
        activity.hideSoftKeyboard();
        // Voice on: hide the panel, clear the flag and stop the recognizer. Voice off: start voice
        // input, show the panel, set the flag, then send message 17 after 200 ms.
        if (activity.speechInputActive)
        {
            activity.voiceButtonLayout.setVisibility(View.GONE);
            activity.speechInputActive = false;
            activity.speechRecognizer.stopListening();
        }
        else
        {
            activity.startVoiceInput();
            activity.voiceButtonLayout.setVisibility(View.VISIBLE);
            activity.speechInputActive = true;
            activity.handler.postDelayed(new OrderDetailsDelayedShowTask(this), 200L);
        }
    }
}
