/*
 * Handles the reply for each image upload in LawyerAttendanceActivity and drives the chain. Each
 * success appends the returned url to textBuffer and posts downloadTask for the next image. The
 * last one stores the joined links as the case link and posts the order form. Replies are matched
 * against uploadCount, and uploadStarted shows whether the send was cancelled in between.
 */
package com.dranonia.fabao.home.activity;

import android.content.Context;

import com.dranonia.config.AppConfig;
import com.dranonia.fabao.order.entity.UploadWeb;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

class LawyerUploadCallback extends ResultCallback<UploadWeb.Upload> {

    LawyerUploadCallback(LawyerAttendanceActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int responseCode, int errorCode, String errorMessage, UploadWeb.Upload result) {
        // A reply from an earlier attempt, whose isUpload differs from the current uploadCount, is
        // only logged.
        if (result.isUpload == activity.uploadCount) {
            if (activity.uploadStarted) {
                Logger.info("LawyerAttendanceActivity", "" + activity.imageCount + "成功" + activity.uploadIndex);
                // For 3 images, indexes 0 and 1 append "url;" and post again, while index 2
                // appends its url without a separator, giving "a;b;c".
                if (activity.uploadIndex < activity.imageCount - 1) {
                    activity.textBuffer.append(result.url + ";");
                    // 继续上传下一张图片
                    Logger.info("LawyerAttendanceActivity", "继续上传");
                    activity.loadingDialog.setProgress(activity.loadingDialog.getProgress() + activity.progressStep);
                    activity.uploadIndex += 1;
                    activity.uploadHandler.post(activity.downloadTask);
                } else {
                    Logger.info("LawyerAttendanceActivity", "上传链接" + activity.textBuffer.toString());
                    activity.textBuffer.append(result.url);
                    activity.urgentForm.setCaseLink(activity.textBuffer.toString());
                    activity.postOrderForm();
                    // Progress rises by one step per image; LawyerPayCallback later sets it to
                    // 100.
                    activity.loadingDialog.setProgress(activity.loadingDialog.getProgress() + activity.progressStep);
                    Logger.info("LawyerAttendanceActivity", "全部成功" + activity.uploadIndex);
                }
            } else {
                // After a cancel, the index and buffer are reset and no further upload is posted.
                activity.uploadIndex = 0;
                Logger.info("LegalAdviceActivity", "取消发送");
                activity.textBuffer.setLength(0);
            }
        } else {
            Logger.warn("LegalAdviceActivity", "重发之前  取消发送");
        }
    }

    @Override
    public void onFailure(int responseCode, int errorCode, String errorMessage, String notice) {
        // Here the attempt check compares responseCode, not a field of the result, with
        // uploadCount.
        if (responseCode == activity.uploadCount) {
            AppConfig.retryCount = -1;
            ToastUtil.showReusableToast(activity, errorMessage);
            if (activity.uploadStarted) {
                activity.loadingDialog.setProgress(0);
                activity.loadingDialog.setFailed(true);
                activity.uploadIndex = 0;
                activity.textBuffer.setLength(0);
            }
        } else {
            Logger.warn("LegalAdviceActivity", "重发之前  取消发送" + errorMessage);
        }
    }

    private final LawyerAttendanceActivity activity;
}
