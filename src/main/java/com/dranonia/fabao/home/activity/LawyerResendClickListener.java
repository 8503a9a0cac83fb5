/*
 * Restarts a failed LawyerAttendanceActivity send, either posting the order directly or starting
 * the image upload chain again.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

import com.dranonia.fabao.publics.logging.Logger;

class LawyerResendClickListener implements View.OnClickListener {
    LawyerResendClickListener(LawyerAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.log(LegalAdviceActivity.class, "重新发送");
        activity.loadingDialog.setFailed(false);
        activity.uploadStarted = true;
        // uploadCount works as an attempt number. LawyerUploadCallback ignores replies whose
        // number differs, so late answers from the old attempt are dropped.
        activity.uploadCount++;

        if (activity.imageCount <= 0) {
            activity.loadingDialog.setMax(100);
            activity.loadingDialog.setProgress(40);
            activity.progressStep = 60;

            activity.postOrderForm();
        } else {
            activity.loadingDialog.setMax(100);
            activity.loadingDialog.setProgress(10);
            // The remaining 90 is split by integer division; for example, 2 images give 30 per
            // step and 3 images give 22.
            activity.progressStep = 90 / (activity.imageCount + 1);
            activity.uploadHandler.post(activity.downloadTask);
        }
    }

    private final LawyerAttendanceActivity activity;
}
