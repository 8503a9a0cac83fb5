package com.dranonia.fabao.me.api;

import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the reply of a raw requestJson call in a JSONObject on responseCode 0 and forwards the raw
 * string otherwise.
 */
class RawJsonCallback extends AjaxJsonCallback {
	final MeApi owner;
	private final ResultCallback callback;

	RawJsonCallback(MeApi owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(String result, String exception, int responseCode, int subResponseCode) {
		JSONObject out = null;
		if (0 == responseCode) {
			try {
				out = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (out != null) {
			callback.onResult(responseCode, subResponseCode, exception, out);
		} else {
			callback.onResult(responseCode, subResponseCode, exception, result);
		}
	}
}
