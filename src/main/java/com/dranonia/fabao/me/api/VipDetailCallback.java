/*
 * Maps the "getCommonVipList" reply for MeApi.getVipDetailList. Code 0 parses the body into
 * MeVipDetailListOut with the owner's Gson, logs it and passes it on, and any other code forwards
 * the raw body string.
 */
package com.dranonia.fabao.me.api;

import com.dranonia.fabao.order.entity.me.MeVipDetailListOut;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class VipDetailCallback extends AjaxJsonCallback {
	final MeApi owner;
	private final ResultCallback callback;

	VipDetailCallback(MeApi owner, ResultCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(String result, String exception, int responseCode, int subResponseCode) {
		if (0 == responseCode) {
			MeVipDetailListOut out = owner.gson.fromJson(result, MeVipDetailListOut.class);
			// Logs the parsed object serialized back to JSON before handing it on, and a malformed
			// body throws in fromJson before anything is logged.
			Logger.d("222222222-"+owner.gson.toJson(out));
			callback.onResult(responseCode, subResponseCode, exception, out);
		} else {
			callback.onResult(responseCode, subResponseCode, exception, result);
		}
	};
}
