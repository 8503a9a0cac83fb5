/*
 * Parses a successful reply into a FabaoNew using the owning OrderApi's gson field. On a nonzero
 * code the response text is relayed to the caller's callback as it arrived.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.home.entity.FabaoNew;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class FabaoNewCallback extends AjaxJsonCallback {
	final OrderApi owner;
	private final ResultCallback callback;

	FabaoNewCallback(final OrderApi fabaoNew, final ResultCallback callback) {
		owner = fabaoNew;
		this.callback = callback;
	}

	@Override
	public void onResult(final String result, final String requestId,
			final int code, final int statusCode) {
		if (code == 0) {
			// The parsed object is passed as the payload, so the caller sees a FabaoNew only when
			// the code is 0.
			final FabaoNew fabaoNew = this.owner.gson.fromJson(result, FabaoNew.class);
			this.callback.onResult(code, statusCode, requestId, fabaoNew);
		} else {
			this.callback.onResult(code, statusCode, requestId, result);
		}
	}
}
