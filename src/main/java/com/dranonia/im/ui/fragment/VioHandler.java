/*
 * Handler that refreshes FileVioFragment once videos are loaded: any message updates the empty
 * state, sets up the adapter and hides the loading indicator, in that order.
 */
package com.dranonia.im.ui.fragment;

import android.os.Handler;
import android.os.Message;

class VioHandler extends Handler {
    final FileVioFragment fragment;

    VioHandler(FileVioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.updateEmptyState();
        fragment.setupAdapter();
        fragment.showLoading(false);
    }
}
