/*
 * Maps the reply of the caller-supplied favorite URL. Code 0 parses the body into Favorate with a
 * new Gson, and any other code forwards the body string.
 */
package com.dranonia.fabao.me.api;

import com.dranonia.fabao.home.entity.Favorate;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

import com.google.gson.Gson;

class FavoriteCallback extends AjaxJsonCallback {
	final MeApi owner;
	private final ResultCallback callback;

	FavoriteCallback(MeApi owner, ResultCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(String result, String exception, int responseCode, int subResponseCode) {
		if (0 == responseCode) {
			// The local name aside, the value is the parsed Favorate, and a body that is not valid
			// JSON throws here.
			Favorate recharge = new Gson().fromJson(result, Favorate.class);
			callback.onResult(responseCode, subResponseCode, exception, recharge);
		} else {
			callback.onResult(responseCode, subResponseCode, exception, result);
		}
	};
}
