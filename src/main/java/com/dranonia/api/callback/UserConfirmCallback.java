/*
 * Relays the reply to a user's order confirmation. The caller's callback receives the response
 * text unparsed on both success and failure.
 */
package com.dranonia.api.callback;

import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class UserConfirmCallback extends AjaxJsonCallback {
	final OrderApi2 owner;
	private final ResultCallback callback;

	UserConfirmCallback(final OrderApi2 publicBizImpl,
						final ResultCallback callback) {
		this.owner = publicBizImpl;
		this.callback = callback;
	}

	@Override
	public void onResult(final String result, final String requestId,
						 final int code, final int statusCode) {
		if (code == 0) {
			// The Object cast treats the success text as a payload, in the same way as the typed
			// results delivered by the other callbacks.
			this.callback.onResult(code, statusCode, requestId, (Object) result);
		} else {
			this.callback.onResult(code, statusCode, requestId, result);
		}
	}
}
