package com.dranonia.im.ui.activity;

import com.dranonia.im.imservice.support.IMServiceConnector;

/** Sets the image viewer's service and builds its pages once the service is bound. */
class PreviewImageServiceListener extends IMServiceConnector {
    final PreviewMessageImagesActivity activity;

    PreviewImageServiceListener(PreviewMessageImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIMServiceConnected() {
        activity.imService = getIMService();
        activity.setupPages();
    }
}
