/*
 * Maps the "drawMoney" reply for MeApi.enchash. Code 0 parses the body into MeEnchashOut, and any
 * other code sends the body string to the callback unchanged.
 */
package com.dranonia.fabao.me.api;

import com.dranonia.fabao.order.entity.me.MeEnchashOut;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class EnchashCallback extends AjaxJsonCallback {
	final MeApi owner;
	private final ResultCallback callback;

	EnchashCallback(MeApi owner, ResultCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(String result, String exception, int responseCode, int subResponseCode) {
		if (0 == responseCode) {
			// An empty body parses to null, so the success path can pass null on.
			MeEnchashOut out = owner.gson.fromJson(result, MeEnchashOut.class);
			callback.onResult(responseCode, subResponseCode, exception, out);
		} else {
			callback.onResult(responseCode, subResponseCode, exception, result);
		}
	};
}
