/*
 * Forwards a reply to the caller untouched. The response string goes out with its code, HTTP
 * status and request id in both branches.
 */
package com.dranonia.api.callback;

import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class ObjectPassCallbackThree extends AjaxJsonCallback {
	final OrderApi owner;
	private final ResultCallback callback;

	ObjectPassCallbackThree(final OrderApi contactsInfo,
			final ResultCallback callback) {
		this.owner = contactsInfo;
		this.callback = callback;
	}

	@Override
	public void onResult(final String result, final String requestId,
			final int code, final int statusCode) {
		if (code == 0) {
			// The Object cast selects the payload overload, so the receiver has to check the code
			// to tell success text from error text.
			this.callback.onResult(code, statusCode, requestId, (Object) result);
		} else {
			this.callback.onResult(code, statusCode, requestId, result);
		}
	}
}
