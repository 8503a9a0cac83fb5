/*
 * Cancelling a send clears uploadReady, so the upload callback stops the chain instead of
 * continuing. It also sets the global retryCount to -1 and cancels the progress dialog.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

import com.dranonia.config.AppConfig;
import com.dranonia.fabao.publics.logging.Logger;

class LegalAdviceCancelSendClickListener implements View.OnClickListener {

	LegalAdviceCancelSendClickListener(LegalAdviceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		Logger.log(LegalAdviceActivity.class, "取消发送");
		this.activity.uploadReady = false;
		AppConfig.retryCount = -1;
		this.activity.progressDialog.cancel();
	}

	final LegalAdviceActivity activity;
}
