/*
 * Cancels a LawyerAttendanceActivity send. Clearing uploadStarted makes LawyerUploadCallback stop
 * chaining uploads and reset its index and buffer; AppConfig.retryCount is set to -1 before the
 * loading dialog closes.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

import com.dranonia.config.AppConfig;
import com.dranonia.fabao.publics.logging.Logger;

class LawyerCancelClickListener implements View.OnClickListener {
    LawyerCancelClickListener(LawyerAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.log(LegalAdviceActivity.class, "取消发送");
        activity.uploadStarted = false;
        AppConfig.retryCount = -1;
        activity.loadingDialog.dismiss();
    }

    private final LawyerAttendanceActivity activity;
}
