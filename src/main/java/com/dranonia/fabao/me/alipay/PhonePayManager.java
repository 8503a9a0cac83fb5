/*
 * Runs an Alipay top-up of a given cash amount in two stages. requestAliPayPhone asks the server,
 * as method "aliPayPhone", for a payment string. PhonePayCallback stores it in aliPayResponse and
 * starts PhonePayRunnable, and PhonePayResultHandler reacts to the SDK result using activity and
 * cash.
 */
package com.dranonia.fabao.me.alipay;

import android.os.Handler;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PhonePayManager {
	private final int payMessage = 1;
	private final int checkMessage = 2;
	public BaseFragmentActivity activity;
	String cash;
	/**
	 * Written by PhonePayCallback before the worker thread starts, and Thread.start makes that
	 * write visible to the worker.
	 */
	String aliPayResponse;

	public PhonePayManager(BaseFragmentActivity activity, String cash) {
		super();
		this.activity = activity;
		this.cash = cash;
	}

	public void requestAliPayPhone() {
		// Created before the request and handed to the callback, and it only runs once a reply
		// with a payment string arrives.
		PhonePayRunnable payRunnable = new PhonePayRunnable(this);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("payCash", cash);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request carries only payCash and the callback, and the server's reply reaches
		// PhonePayCallback.onSuccess.
		new ApiRequest(activity, jsonObject, "aliPayPhone", false, true, new PhonePayCallback(this, payRunnable));
	}

	Handler handler = new PhonePayResultHandler(this);
}
