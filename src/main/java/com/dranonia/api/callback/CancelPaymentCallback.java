/*
 * Forwards the reply to a payment cancellation unparsed. On success and on failure alike, the
 * caller's callback receives the codes, the request id and the plain response text.
 */
package com.dranonia.api.callback;

import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class CancelPaymentCallback extends AjaxJsonCallback {
	final OrderApi2 owner;
	private final ResultCallback callback;

	CancelPaymentCallback(final OrderApi2 publicBizImpl,
			final ResultCallback callback) {
		this.owner = publicBizImpl;
		this.callback = callback;
	}

	@Override
	public void onResult(final String result, final String requestId,
			final int code, final int statusCode) {
		if (code == 0) {
			// The cast to Object makes overload resolution treat the text as a success payload,
			// the same way parsed objects are delivered.
			this.callback.onResult(code, statusCode, requestId, (Object) result);
		} else {
			this.callback.onResult(code, statusCode, requestId, result);
		}
	}
}
