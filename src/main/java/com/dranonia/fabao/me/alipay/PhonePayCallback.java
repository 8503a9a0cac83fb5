/*
 * Receives the server reply to the top-up request and stores its "aliPayres" payment string on the
 * PhonePayManager. Only then does it start the payment runnable on a new thread, because
 * PhonePayRunnable reads that stored string.
 */
package com.dranonia.fabao.me.alipay;

import com.dranonia.fabao.me.api.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

class PhonePayCallback implements ApiRequest.ApiCallback {
	final PhonePayManager owner;
	private final Runnable payRunnable;

	PhonePayCallback(PhonePayManager owner, Runnable payRunnable) {
		super();
		this.owner = owner;
		this.payRunnable = payRunnable;
	}

	@Override
	public void onSuccess(int statusCode, int resultCode, String msg, JSONObject data) {
		try {
			owner.aliPayResponse = data.getString("aliPayres");// 支付宝返回支付串
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing key throws before the assignment, so the stored string keeps its previous
			// value and no payment thread is started.
			return;
		}
		// The thread starts only when aliPayres is present, whatever statusCode and resultCode
		// are.
		new Thread(payRunnable).start();
	}
	
}
