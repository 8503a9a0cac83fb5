/*
 * Adapts the user API's simple-info callback to the loader's AccountCallback, passing all five
 * fields through unchanged. A null listener drops the result, and failures produce no call.
 */
package com.dranonia.im.ui.callback;

import com.dranonia.fabao.me.api.LawyerUserApi;

class AccountAdapter implements LawyerUserApi.SimpleUserInfoListener {
	private final LawyerInfoLoader.AccountCallback listener;

	AccountAdapter(LawyerInfoLoader owner, LawyerInfoLoader.AccountCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(long id, String nickName, String iconPhotoUrl,
			String name, String phone) {
		if (listener != null) {
			listener.onAccount(id, nickName, iconPhotoUrl, name, phone);
		}
	}

	@Override
	public void onFailure(int what, int resultCode, String message,
			String requestUrl) {
	}

}
