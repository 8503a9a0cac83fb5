/*
 * Turns the lawyer user info reply into a MeLawyerUserInfoOut for the waiting callback.
 */
package com.dranonia.fabao.me.api;

import com.dranonia.fabao.order.entity.me.MeLawyerUserInfoOut;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

import com.google.gson.Gson;

/**
 * On responseCode 0 the reply is parsed into MeLawyerUserInfoOut with the request's Gson. Other
 * codes forward the raw string.
 */
class LawyerUserInfoCallback extends AjaxJsonCallback {
	final LawyerUserApi owner;
	private final Gson gson;
	private final ResultCallback callback;

	LawyerUserInfoCallback(LawyerUserApi owner, Gson gson, ResultCallback callback) {
		this.owner = owner;
		this.gson = gson;
		this.callback = callback;
	}

	@Override
	public void onResult(String result, String exception, int responseCode, int subResponseCode) {
		if (0 == responseCode) {
			// The success branch hands on a typed object and the failure branch the raw String, so
			// the receiver can tell them apart by type as well as by code.
			callback.onResult(responseCode, subResponseCode, exception, gson.fromJson(result, MeLawyerUserInfoOut.class));
		} else {
			callback.onResult(responseCode, subResponseCode, exception, result);
		}
	}
}
