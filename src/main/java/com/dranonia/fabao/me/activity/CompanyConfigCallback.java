/*
 * Routes the reply to the company config request back to the bill info screen. Data goes to
 * showCompanyConfig, and a failure only shows the server's message as a toast, leaving the screen
 * as it was.
 */
package com.dranonia.fabao.me.activity;

import com.dranonia.fabao.order.entity.me.MeCompanyConfigOut;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

/**
 * Shows the company's invoice details on the bill info screen.
 */
class CompanyConfigCallback extends ResultCallback<MeCompanyConfigOut> {
	final MeBillInfoActivity activity;

	CompanyConfigCallback(MeBillInfoActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, int errCode, String message, MeCompanyConfigOut out) {
		activity.showCompanyConfig(out);
	}

	@Override
	public void onFailure(int code, int errCode, String message, String error) {
		ToastUtil.showReusableToast(activity, message);
	}
}
