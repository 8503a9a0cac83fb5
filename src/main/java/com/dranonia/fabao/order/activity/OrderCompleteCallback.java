/*
 * Handles the response to an order-completion request. In both outcomes it opens
 * GradOrderOkActivity, sets AppConfig.mode to 2, clears AppConfig.debug and finishes the details
 * screen. Success fills the intent from the returned OrderPull and the activity.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;
import android.content.Intent;

import com.dranonia.fabao.order.entity.OrderPull;
import com.dranonia.config.AppConfig;
import com.dranonia.net.task.ResultCallback;

/** 请求结束后跳转到 GradOrderOkActivity */
class OrderCompleteCallback extends ResultCallback<OrderPull> {
	
	final OrderDetailsActivity activity;

	OrderCompleteCallback(OrderDetailsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, int networkCode, String message, OrderPull result) {
		Intent intent = new Intent(activity, GradOrderOkActivity.class);
		// order_id carries the server's order number (orderSn), while order carries the activity's
		// own orderId.
		intent.putExtra("order_id", result.orderSn);
		intent.putExtra("order", activity.orderId);
		intent.putExtra("order_time", result.caseEtime);
		// Appending to "" turns the numbers into String extras. show_type and order_status stay
		// int extras.
		intent.putExtra("order_type", activity.orderType + "");
		// activity.details must already be loaded, or this dereference throws
		// NullPointerException.
		intent.putExtra("user_id", activity.details.orderUseruid + "");
		intent.putExtra("show_type", 0);
		intent.putExtra("order_status", statusCode);
		activity.startActivity(intent);
		AppConfig.debug = false;
		AppConfig.mode = 2;
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, int networkCode, String message, String result) {
		AppConfig.mode = 2;
		// Failure still opens the result screen, with an empty order number and time and status
		// -1, and no user_id or show_type is added.
		Intent intent = new Intent(activity, GradOrderOkActivity.class);
		intent.putExtra("order_id", "");
		intent.putExtra("order", activity.orderId);
		intent.putExtra("order_time", "");
		intent.putExtra("order_type", activity.orderType + "");
		intent.putExtra("order_status", -1);
		activity.startActivity(intent);
		AppConfig.debug = false;
		activity.finish();
	}
}
