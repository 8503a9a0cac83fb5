package com.dranonia.fabao.me.api;

import org.json.JSONObject;

/** Callback of an ApiRequest that wants failures too. */
public interface RequestCallback {
	void onSuccess(JSONObject result);

	void onFailure(CommonMessage message);
}
