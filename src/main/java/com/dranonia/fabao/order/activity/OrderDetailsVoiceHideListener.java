/*
 * Closes voice input: hides the voice panel, clears speechInputActive and stops the recognizer,
 * the same steps as the toggle's voice-off branch.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

class OrderDetailsVoiceHideListener implements View.OnClickListener
{

    final OrderDetailsActivity activity;

    OrderDetailsVoiceHideListener(OrderDetailsActivity context)
    {
        activity = context;
    }

    @Override
    public void onClick(View v)
    {
        activity.voiceButtonLayout.setVisibility(View.GONE);
        activity.speechInputActive = false;
        activity.speechRecognizer.stopListening();
    }
}
