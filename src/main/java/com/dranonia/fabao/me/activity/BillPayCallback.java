/*
 * Opens the pay screen once the recharge order is accepted, passing the amount as the string extra
 * "money". The recharge screen is not finished, so it stays beneath the pay screen.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;

import com.dranonia.fabao.me.api.ApiRequest;

import org.json.JSONObject;

/**
 * The Kuaiqian recharge was accepted: its pay page opens for the amount.
 */
class BillPayCallback implements ApiRequest.ApiCallback {
	final MeRechargeActivity activity;
	private final String orderAmount;

	BillPayCallback(MeRechargeActivity activity, String orderAmount) {
		this.activity = activity;
		this.orderAmount = orderAmount;
	}

	@Override
	public void onSuccess(int code, int errCode, String message, JSONObject obj) {
		Intent intent = new Intent(activity, MeKuaiqianPayActivity.class);
		intent.putExtra("money", orderAmount);
		activity.startActivity(intent);
	}
}
