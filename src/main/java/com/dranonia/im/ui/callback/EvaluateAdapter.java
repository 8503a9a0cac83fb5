/*
 * Parses a raw string response into EvaluateData with Gson and hands it to the loader's
 * EvaluateCallback. It also reports failures through onEvaluateFailed.
 */
package com.dranonia.im.ui.callback;

import com.dranonia.im.ui.entity.EvaluateData;
import com.dranonia.net.task.ResultCallback;
import com.google.gson.Gson;

class EvaluateAdapter extends ResultCallback{
	private final LawyerInfoLoader.EvaluateCallback listener;

	EvaluateAdapter(LawyerInfoLoader owner, LawyerInfoLoader.EvaluateCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public void onSuccess(int what, int resultCode, String message, Object responses) {
		// The response object is cast to String, so a response of any other type throws
		// ClassCastException here.
		onEvaluateData(what, resultCode, message, (String)responses);
	}
	
	public void onEvaluateData(int what, int resultCode, String message, String result){
		Gson gson = new Gson();
		// Gson returns null for a null or empty string, so the callback can receive null.
		EvaluateData evaluateData = gson.fromJson(result, EvaluateData.class);
		if (listener != null) {
			listener.onEvaluate(evaluateData);
		}
	}

	@Override
	public void onFailure(int what, int returnCode, String data, String des) {
		listener.onEvaluateFailed();
	}
	
}
