/*
 * Maps the "saveUserVipNew" reply. Code 0 parses the body into MeBuyVipOut with the owner's Gson
 * and passes it on, and otherwise the raw body string goes to the callback.
 */
package com.dranonia.fabao.me.api;

import com.dranonia.fabao.order.entity.me.MeBuyVipOut;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class BuyVipCallback extends AjaxJsonCallback {
	final MeApi owner;
	private final ResultCallback callback;

	BuyVipCallback(MeApi owner, ResultCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(String result, String exception, int responseCode, int subResponseCode) {
		if (0 == responseCode) {
			// Gson returns null for an empty body, so a success can still hand the callback null.
			MeBuyVipOut out = owner.gson.fromJson(result, MeBuyVipOut.class);
			callback.onResult(responseCode, subResponseCode, exception, out);
		} else {
			callback.onResult(responseCode, subResponseCode, exception, result);
		}
	};
}
