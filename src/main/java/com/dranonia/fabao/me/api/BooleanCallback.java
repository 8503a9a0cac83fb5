/*
 * Turns the reply of MeApi.isFavorite into a Boolean on code 0, and forwards the raw body string
 * on any other code.
 */
package com.dranonia.fabao.me.api;

import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class BooleanCallback extends AjaxJsonCallback {
	final MeApi owner;
	private final ResultCallback resultCallback;

	BooleanCallback(MeApi owner, ResultCallback resultCallback) {
		super();
		this.owner = owner;
		this.resultCallback = resultCallback;
	}

	@Override
	public void onResult(String result, String exception, int responseCode, int subResponseCode) {
		if (0 == responseCode) {
			// parseBoolean gives true only for "true" in any letter case, while "1", "yes" or null
			// give false.
			resultCallback.onResult(responseCode, subResponseCode, exception, Boolean.parseBoolean(result));
		} else {
			resultCallback.onResult(responseCode, subResponseCode, exception, result);
		}
	}
}
