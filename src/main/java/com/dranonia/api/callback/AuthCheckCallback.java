/*
 * Turns the server's reply to an authentication check into a typed result. On code 0 the body is
 * parsed with the owning OrderApi2's Gson into an RAuthentication. Any other code passes the raw
 * text to the caller's callback unchanged.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.order.entity.RAuthentication;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class AuthCheckCallback extends AjaxJsonCallback {
	final OrderApi2 owner;
	private final ResultCallback callback;

	AuthCheckCallback(final OrderApi2 orderBizImpl,
			final ResultCallback callback) {
		this.owner = orderBizImpl;
		this.callback = callback;
	}

	@Override
	public void onResult(final String result, final String requestId,
			final int code, final int statusCode) {
		if (code == 0) {
			final RAuthentication authentication = this.owner.gson.fromJson(result,
					RAuthentication.class);
			this.callback.onResult(code, statusCode, requestId, authentication);
		} else {
			this.callback.onResult(code, statusCode, requestId, result);
		}
	}
}
