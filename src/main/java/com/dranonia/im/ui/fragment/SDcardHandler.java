/*
 * Handler that refreshes FileSDcardFragment once documents are loaded: any message updates the
 * empty state, builds the adapter and hides the loading indicator, in that order.
 */
package com.dranonia.im.ui.fragment;

import android.os.Handler;
import android.os.Message;

class SDcardHandler extends Handler {
    final FileSDcardFragment fragment;

    SDcardHandler(FileSDcardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.updateEmptyState();
        fragment.initAdapter();
        fragment.showLoading(false);
    }
}
