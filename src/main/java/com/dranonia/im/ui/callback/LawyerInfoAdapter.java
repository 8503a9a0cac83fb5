/*
 * Delivers a parsed lawyer profile to the loader's LawyerInfoCallback.
 */
package com.dranonia.im.ui.callback;

import com.dranonia.fabao.order.entity.me.MeLawyerUserInfoOut;
import com.dranonia.net.task.ResultCallback;

class LawyerInfoAdapter extends ResultCallback<MeLawyerUserInfoOut> {
	private final LawyerInfoLoader.LawyerInfoCallback listener;

	LawyerInfoAdapter(LawyerInfoLoader owner, LawyerInfoLoader.LawyerInfoCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(int what, int resultCode, String message,
			MeLawyerUserInfoOut lawyerInfo) {
		// Only a what of 0 is passed on. Any other value, and any failure, produces no callback.
		if (what == 0) {
			listener.onLawyerInfo(lawyerInfo);
		}
	}

	@Override
	public void onFailure(int what, int returnCode, String data, String des) {

	}
}
