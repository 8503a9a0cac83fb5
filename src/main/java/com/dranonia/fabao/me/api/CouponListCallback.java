/*
 * Maps the "getAllFreeMakeOrder" reply for MeApi.getCouponInfo. Code 0 yields a MeCouponInfoOut
 * parsed with the owner's Gson, and any other code forwards the raw body string.
 */
package com.dranonia.fabao.me.api;

import com.dranonia.fabao.order.entity.me.MeCouponInfoOut;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class CouponListCallback extends AjaxJsonCallback {
	final MeApi owner;
	private final ResultCallback callback;

	CouponListCallback(MeApi owner, ResultCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(String result, String exception, int responseCode, int subResponseCode) {
		if (0 == responseCode) {
			// Malformed JSON throws here, and the callback is then not called.
			MeCouponInfoOut out = owner.gson.fromJson(result, MeCouponInfoOut.class);
			callback.onResult(responseCode, subResponseCode, exception, out);
		} else {
			callback.onResult(responseCode, subResponseCode, exception, result);
		}
	};
}
