/*
 * Relays a reply to its callback without inspecting it. Both branches pass the same response
 * string, and the code tells the receiver whether it is data or an error.
 */
package com.dranonia.api.callback;

import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class ObjectPassCallback extends AjaxJsonCallback {
	final OrderApi owner;
	private final ResultCallback callback;

	ObjectPassCallback(final OrderApi contactsInfo,
			final ResultCallback callback) {
		this.owner = contactsInfo;
		this.callback = callback;
	}

	@Override
	public void onResult(final String result, final String requestId,
			final int code, final int statusCode) {
		if (code == 0) {
			// Because of the Object cast, the success text is delivered through the same overload
			// that parsed objects use in the other callbacks.
			this.callback.onResult(code, statusCode, requestId, (Object) result);
		} else {
			this.callback.onResult(code, statusCode, requestId, result);
		}
	}
}
