/*
 * Forwards a successful detailed user-info response to the loader's DetailCallback, keeping the
 * fields in the same order. Failure reports nothing, and a null listener also turns success into a
 * no-op.
 */
package com.dranonia.im.ui.callback;

import com.dranonia.fabao.me.api.LawyerUserApi;

class DetailAdapter implements LawyerUserApi.UserInfoListener {
	private final LawyerInfoLoader.DetailCallback listener;

	DetailAdapter(LawyerInfoLoader owner, LawyerInfoLoader.DetailCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(int what, int resultCode, String message,
			String requestUrl) {
	}

	@Override
	public void onSuccess(long nid, String nickName, int gender,
			String address, String iocnPhotoUrl, String introduction,
			int status) {
		if (listener != null) {
			listener.onDetail(nid, nickName, gender, address, iocnPhotoUrl,
					introduction, status);
		}
	}
}
