/*
 * Wraps LegalAdviceActivity.uploadImage as a Runnable so an upload can be posted to a handler;
 * each run logs the selected image count first.
 */
package com.dranonia.fabao.home.activity;

import com.dranonia.fabao.publics.logging.Logger;

class LegalAdviceUploadRunnable implements Runnable{

    LegalAdviceUploadRunnable(LegalAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.info("LegalAdviceActivity", "上传" + activity.selectedImageCount);
        activity.uploadImage();
    }

    private final LegalAdviceActivity activity;
}
