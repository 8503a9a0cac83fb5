/*
 * Cancel-button handler for the upload dialog. It sets AppConfig.retryCount to -1 and closes
 * activity.uploadDialog.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

import com.dranonia.config.AppConfig;

/** 取消按钮监听 */
class RecordCancelClickListener implements View.OnClickListener {
	
	final OrderDetailsActivity activity;

	RecordCancelClickListener(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppConfig.retryCount = -1;
		activity.uploadDialog.close();
	}
}
