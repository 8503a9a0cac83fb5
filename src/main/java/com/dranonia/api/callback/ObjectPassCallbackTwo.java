/*
 * Hands the server's reply straight to the caller as text. Success and failure differ only in the
 * code passed alongside the string.
 */
package com.dranonia.api.callback;

import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class ObjectPassCallbackTwo extends AjaxJsonCallback {
	final OrderApi owner;
	private final ResultCallback callback;

	ObjectPassCallbackTwo(final OrderApi contactsInfo,
			final ResultCallback callback) {
		this.owner = contactsInfo;
		this.callback = callback;
	}

	@Override
	public void onResult(final String result, final String requestId,
			final int code, final int statusCode) {
		if (code == 0) {
			// The cast to Object routes the success text through the overload used for typed
			// payloads elsewhere in this package.
			this.callback.onResult(code, statusCode, requestId, (Object) result);
		} else {
			this.callback.onResult(code, statusCode, requestId, result);
		}
	}
}
