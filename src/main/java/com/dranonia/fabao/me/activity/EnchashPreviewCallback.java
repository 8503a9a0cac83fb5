/*
 * Receives the withdrawal-detail response for MeEnchashPreviewActivity. On success it stores the
 * result in the activity and asks the activity to render it. On error it only shows the server
 * message as a toast.
 */
package com.dranonia.fabao.me.activity;

import com.dranonia.fabao.order.entity.me.MeBussinessEncashMoneyDetailOut;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

class EnchashPreviewCallback extends ResultCallback<MeBussinessEncashMoneyDetailOut> {
	final MeEnchashPreviewActivity activity;
	EnchashPreviewCallback(MeEnchashPreviewActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onSuccess(int requestCode, int resultCode, String resultMessage,
			MeBussinessEncashMoneyDetailOut out) {
		// EnchashSubmitClickListener checks this field, so submitting becomes possible only once a
		// success has arrived.
		activity.detailOut = out;
		activity.showDetailOut();
	}

	@Override
	public void onError(int requestCode, int resultCode, String resultMessage,
			String stackTrace) {
		ToastUtil.showReusableToast(activity, resultMessage);
	}

}
