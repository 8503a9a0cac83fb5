/*
 * Restarts a failed LegalAdviceActivity send. It clears the failed state, bumps uploadCount, and
 * either submits the order directly or restarts the image upload on uploadHandler.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

import com.dranonia.fabao.publics.logging.Logger;

class LegalAdviceResendClickListener implements View.OnClickListener {
    LegalAdviceResendClickListener(LegalAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.log(LegalAdviceActivity.class, "重新发送");
        activity.progressDialog.setFailed(false);
        activity.uploadReady = true;
        // Bumping uploadCount marks a new attempt, so replies tied to an older count can be told
        // apart.
        activity.uploadCount++;

        // Without images, the dialog jumps to 40 and the submit supplies the rest; isFreeMode
        // chooses between the free and paid paths.
        if (activity.selectedImageCount <= 0) {
            activity.progressDialog.setMax(100);
            activity.progressDialog.setProgress(40);
            activity.progressStep = 60;

            if (activity.isFreeMode) {
                activity.submitFreeOrder();
            } else {
                activity.submitPaidOrder();
            }
        } else {
            activity.progressDialog.setMax(100);
            activity.progressDialog.setProgress(10);
            // Integer division splits 90 into selectedImageCount + 1 parts; for example, 4 images
            // give 18.
            activity.progressStep = 90 / (activity.selectedImageCount + 1);
            activity.uploadHandler.post(activity.uploadTask);
        }
    }

    private final LegalAdviceActivity activity;
}
