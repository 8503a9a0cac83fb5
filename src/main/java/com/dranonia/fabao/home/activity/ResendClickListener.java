/*
 * Starts or restarts a send. The loading dialog becomes non-cancelable, submitting is set and the
 * attempt counter is incremented so results from earlier attempts are ignored. Without images the
 * order is submitted at once from 40 percent; otherwise image uploading starts from 10 percent.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

import com.dranonia.fabao.publics.logging.Logger;

class ResendClickListener implements View.OnClickListener {
    final DocumentWritingActivity activity;

    ResendClickListener(DocumentWritingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger.logEvent(LegalAdviceActivity.class, "\u91cd\u65b0\u53d1\u9001");
        activity.loadingDialog.setCancelable(false);
        activity.submitting = true;
        ++activity.uploadCount;
        if (activity.selectedImageCount <= 0) {
            activity.loadingDialog.setMax(100);
            activity.loadingDialog.setProgress(40);
            activity.progressStep = 60;
            if (activity.freeChecked) {
                activity.submitForm();
            }
            else {
                activity.submitOrderDirect();
            }
        }
        else {
            activity.loadingDialog.setMax(100);
            activity.loadingDialog.setProgress(10);
            // Split the remaining progress over every image plus the final submit
            activity.progressStep = 90 / (activity.selectedImageCount + 1);
            activity.downloadHandler.post(activity.uploadTask);
        }
    }
}
