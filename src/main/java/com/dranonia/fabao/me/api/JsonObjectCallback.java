/*
 * Wraps the "payment" reply for MeApi.postPayment. On code 0 the body becomes an org.json
 * JSONObject, and otherwise the raw body string is forwarded.
 */
package com.dranonia.fabao.me.api;

import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class JsonObjectCallback extends AjaxJsonCallback {
	final MeApi owner;
	private final ResultCallback callback;

	JsonObjectCallback(MeApi owner, ResultCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(String result, String exception, int responseCode, int subResponseCode) {
		if (0 == responseCode) {
			// 预付款返回值
			JSONObject out = null;
			try {
				// A body that is not a JSON object only prints the exception, and the callback
				// still runs with null, so receivers must allow null on success.
				out = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callback.onResult(responseCode, subResponseCode, exception, out);
		} else {
			callback.onResult(responseCode, subResponseCode, exception, result);
		}
	};
}
