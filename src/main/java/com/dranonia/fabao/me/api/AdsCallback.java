/*
 * Adapts the raw reply of the advertisement request. A responseCode of 0 means the body is
 * Gson-parsed into MeBuyVipAdsOut and passed on, and any other code passes the body string on.
 */
package com.dranonia.fabao.me.api;

import com.dranonia.fabao.order.entity.me.MeBuyVipAdsOut;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

import com.google.gson.Gson;

class AdsCallback extends AjaxJsonCallback {
	final MeApi owner;
	private final ResultCallback callback;

	AdsCallback(MeApi owner, ResultCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(String result, String exception, int responseCode, int subResponseCode) {
		if (0 == responseCode) {
			// Uses its own Gson instead of the owner's, and a malformed body makes fromJson throw
			// out of onResult.
			MeBuyVipAdsOut adsOut = new Gson().fromJson(result, MeBuyVipAdsOut.class);
			callback.onResult(responseCode, subResponseCode, exception, adsOut);
		} else {
			// The callback is held as a raw type, so a String argument selects the String overload
			// of onResult while a parsed object goes to the generic one.
			callback.onResult(responseCode, subResponseCode, exception, result);
		}
	};
}
