/*
 * Receives the result of each image upload during a send and drives the sequential upload loop.
 * Each success appends the returned URL to the activity's content buffer and reposts the upload
 * task for the next image. After the last image the joined URLs become the order's case link, and
 * the order is submitted by form when the free option is checked and directly otherwise. Results
 * are matched against the activity's attempt counter, which the resend button increments, and
 * failures reset the index, buffer and progress so a new attempt starts from the first image.
 */
package com.dranonia.fabao.home.activity;

import android.content.Context;

import com.dranonia.fabao.order.entity.UploadWeb;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.config.AppConfig;
import com.dranonia.net.task.ResultCallback;

class DocumentUploadCallback extends ResultCallback<UploadWeb.Upload> {
    final DocumentWritingActivity activity;

    DocumentUploadCallback(final DocumentWritingActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int tag, final int code, final String message, final UploadWeb.Upload upload) {
        Logger.info("DocumentWritingActivity", this.activity.selectedImageCount + "\u6210\u529f" + this.activity.uploadIndex);
        // Results belonging to an earlier send attempt are ignored
        if (upload.isUpload == this.activity.uploadCount) {
            if (this.activity.submitting) {
                // uploadIndex counts from 0, so with 3 images indices 0 and 1 take this branch and
                // index 2 is the last; each earlier URL gets a trailing ';', so the buffer ends as
                // "u1;u2;u3".
                if (this.activity.uploadIndex < this.activity.selectedImageCount - 1) {
                    this.activity.contentBuffer.append(upload.url + ";");
                    Logger.info("DocumentWritingActivity", "\u7ee7\u7eed\u4e0a\u4f20");
                    this.activity.loadingDialog.setProgress(this.activity.loadingDialog.getProgress() + this.activity.progressStep);
                    final DocumentWritingActivity owner = this.activity;
                    ++owner.uploadIndex;
                    this.activity.downloadHandler.post(this.activity.uploadTask);
                    return;
                }
                Logger.info("DocumentWritingActivity", this.activity.contentBuffer.toString());
                this.activity.contentBuffer.append(upload.url);
                this.activity.orderForm.setCaseLink(this.activity.contentBuffer.toString());
                if (this.activity.freeChecked) {
                    this.activity.submitForm();
                }
                else {
                    this.activity.submitOrderDirect();
                }
                this.activity.loadingDialog.setProgress(this.activity.loadingDialog.getProgress() + this.activity.progressStep);
                Logger.info("DocumentWritingActivity", "\u5168\u90e8\u6210\u529f" + this.activity.uploadIndex);
                return;
            }
            Logger.info("DocumentWritingActivity", "\u53d6\u6d88\u53d1\u9001");
            // The send was cancelled, so the partial progress is cleared for the next attempt.
            this.activity.uploadIndex = 0;
            this.activity.contentBuffer.setLength(0);
            return;
        }
        Logger.error("DocumentWritingActivity", "\u91cd\u53d1\u4e4b\u524d  \u53d6\u6d88\u53d1\u9001");
    }

    @Override
    public void onFailure(final int tag, final int code, final String message, final String response) {
        if (tag == this.activity.uploadCount) {
            ToastUtil.showReusableToast(this.activity, message);
            if (this.activity.submitting) {
                this.activity.loadingDialog.setProgress(0);
                this.activity.loadingDialog.setCancelable(true);
                this.activity.uploadIndex = 0;
                this.activity.contentBuffer.setLength(0);
            }
            // The retry count is reset on every failure of the current attempt, whether or not a
            // send was still in progress.
            AppConfig.retryCount = -1;
            return;
        }
        Logger.error("LegalAdviceActivity", "\u91cd\u53d1\u4e4b\u524d  \u53d6\u6d88\u53d1\u9001" + message);
    }
}
