/*
 * Maps the "transactionInfoList" reply for MeApi.getRecordList. Code 0 parses the body into
 * MeRecordListOut with the owner's Gson, and any other code forwards the raw string.
 */
package com.dranonia.fabao.me.api;

import com.dranonia.fabao.order.entity.me.MeRecordListOut;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class RecordListCallback extends AjaxJsonCallback {
	final MeApi owner;
	private final ResultCallback callback;

	RecordListCallback(MeApi owner, ResultCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(String result, String exception, int responseCode, int subResponseCode) {
		if (0 == responseCode) {
			// A body that is not valid JSON throws here, and the callback is then not called.
			MeRecordListOut out = owner.gson.fromJson(result, MeRecordListOut.class);
			callback.onResult(responseCode, subResponseCode, exception, out);
		} else {
			callback.onResult(responseCode, subResponseCode, exception, result);
		}
	};
}
