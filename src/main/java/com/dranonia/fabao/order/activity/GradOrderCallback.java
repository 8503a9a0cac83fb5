/*
 * Once the IM service connects, copies it from GradOrderOkActivity's listener into the activity's
 * imService field; disconnects change nothing.
 */
package com.dranonia.fabao.order.activity;

import com.dranonia.im.imservice.support.IMServiceConnector;

class GradOrderCallback extends IMServiceConnector {

    final GradOrderOkActivity activity;

    GradOrderCallback(GradOrderOkActivity context) {
        activity = context;
    }

    @Override
    public void onServiceConnected() {
        activity.imService = activity.imListener.getIMService();
    }

    @Override
    public void onServiceDisconnected() {
    }
}
