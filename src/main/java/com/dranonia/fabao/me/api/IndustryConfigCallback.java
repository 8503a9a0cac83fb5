/*
 * Maps the "getIndustryConfigure" reply. Code 0 parses the body into MeIndustryConfigureOut with
 * the owner's Gson, and any other code forwards the raw body string.
 */
package com.dranonia.fabao.me.api;

import com.dranonia.fabao.order.entity.me.MeIndustryConfigureOut;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class IndustryConfigCallback extends AjaxJsonCallback {
	final MeApi owner;
	private final ResultCallback callback;

	IndustryConfigCallback(MeApi owner, ResultCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(String result, String exception, int responseCode, int subResponseCode) {
		if (0 == responseCode) {
			// Only reached when MeApi found a user token and sent the request, so a missing token
			// never gets here.
			MeIndustryConfigureOut out = owner.gson.fromJson(result, MeIndustryConfigureOut.class);
			callback.onResult(responseCode, subResponseCode, exception, out);
		} else {
			callback.onResult(responseCode, subResponseCode, exception, result);
		}
	};
}
