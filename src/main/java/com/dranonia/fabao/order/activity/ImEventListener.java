package com.dranonia.fabao.order.activity;

import com.dranonia.im.imservice.support.IMServiceConnector;

/** Hands the IM service to the screen once it is bound. */
class ImEventListener extends IMServiceConnector {

    final PLawOkActivity activity;

    ImEventListener(PLawOkActivity context) {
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
