/*
 * Maps the "getCompamyConfig" reply. Code 0 parses the body into MeCompanyConfigOut with the
 * owner's Gson, and any other code forwards the body string for the callback's failure path.
 */
package com.dranonia.fabao.me.api;

import com.dranonia.fabao.order.entity.me.MeCompanyConfigOut;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class CompanyConfigCallback extends AjaxJsonCallback {
	final MeApi owner;
	private final ResultCallback callback;

	CompanyConfigCallback(MeApi owner, ResultCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(String result, String exception, int responseCode, int subResponseCode) {
		if (0 == responseCode) {
			// Parsing shares the owner's Gson, so no settings differ from the ones MeApi used to
			// build the request.
			MeCompanyConfigOut out = owner.gson.fromJson(result, MeCompanyConfigOut.class);
			callback.onResult(responseCode, subResponseCode, exception, out);
		} else {
			callback.onResult(responseCode, subResponseCode, exception, result);
		}
	};
}
