/*
 * When the IM service binds, stores it from the activity's binder. A null service throws a
 * RuntimeException at connect time, so the failure is not delayed until later use. Disconnection
 * is ignored.
 */
package com.dranonia.im.ui.activity;

import com.dranonia.im.imservice.support.IMServiceConnector;

class ImageGridServiceListener extends IMServiceConnector {
    final ImageGridActivity activity;

    ImageGridServiceListener(ImageGridActivity imageGridActivity) {
        this.activity = imageGridActivity;
    }

    @Override
    public void onServiceDisconnected() {
    }

    @Override
    public void onServiceConnected() {
        this.activity.imService = this.activity.imEventBinder.getService();
        if (this.activity.imService == null) {
            throw new RuntimeException("#connect imservice success,but is null");
        }
    }
}
