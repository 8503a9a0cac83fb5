/*
 * Passes the reply to an order cancellation on without parsing it. Both branches give the caller's
 * callback the codes, the request id and the response text.
 */
package com.dranonia.api.callback;

import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class CancelOrderCallback extends AjaxJsonCallback {
	final OrderApi2 owner;
	private final ResultCallback callback;

	CancelOrderCallback(final OrderApi2 orderBizImpl,
			final ResultCallback callback) {
		this.owner = orderBizImpl;
		this.callback = callback;
	}

	@Override
	public void onResult(final String result, final String requestId,
			final int code, final int statusCode) {
		if (code == 0) {
			// The Object cast sends the text through the same overload that sibling callbacks use
			// for parsed success objects, not through any String-typed failure form.
			this.callback.onResult(code, statusCode, requestId, (Object) result);
		} else {
			this.callback.onResult(code, statusCode, requestId, result);
		}
	}
}
