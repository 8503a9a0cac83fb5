/*
 * Cancels an in-progress send: it clears submitting, resets the shared retry count to -1 and
 * dismisses the loading dialog.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.config.AppConfig;

class CancelSendClickListener implements View.OnClickListener {
    final DocumentWritingActivity activity;

    CancelSendClickListener(DocumentWritingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger.logEvent(LegalAdviceActivity.class, "\u53d6\u6d88\u53d1\u9001");
        // Upload results still pending after this then take the cancel branch of the upload
        // callback.
        activity.submitting = false;
        AppConfig.retryCount = -1;
        activity.loadingDialog.dismiss();
    }
}
