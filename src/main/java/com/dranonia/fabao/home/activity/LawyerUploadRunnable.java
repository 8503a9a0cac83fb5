/*
 * Wraps LawyerAttendanceActivity.uploadImage as a Runnable so an upload can be queued on a
 * handler; each run logs the image count first.
 */
package com.dranonia.fabao.home.activity;

import com.dranonia.fabao.publics.logging.Logger;

class LawyerUploadRunnable implements Runnable{

    LawyerUploadRunnable(LawyerAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.info("LawyerAttendanceActivity", "上传" + activity.imageCount);
        activity.uploadImage();
    }

    private final LawyerAttendanceActivity activity;
}
