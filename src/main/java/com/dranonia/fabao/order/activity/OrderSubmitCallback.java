/*
 * Handles the order-submit response. Success opens GradOrderOkActivity with the returned order
 * number and end time plus show_type 2, sets AppConfig.mode to 1, clears AppConfig.debug and
 * finishes. Failure sets mode 1 and shows the message in the confirm dialog, keeping the screen
 * open.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;
import android.content.Intent;

import com.dranonia.fabao.order.entity.OrderPull;
import com.dranonia.config.AppConfig;
import com.dranonia.net.task.ResultCallback;

/** 提交订单 */
class OrderSubmitCallback extends ResultCallback<OrderPull> {
	
	final OrderDetailsActivity activity;

	OrderSubmitCallback(OrderDetailsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, int networkCode, String message, OrderPull result) {
		Intent intent = new Intent(activity, GradOrderOkActivity.class);
		intent.putExtra("order", activity.orderId);
		intent.putExtra("order_id", result.orderSn);
		intent.putExtra("order_time", result.caseEtime);
		intent.putExtra("order_type", activity.orderType + "");
		// These are the same extras as in OrderCompleteCallback's success path, except that
		// show_type is 2 here instead of 0 and AppConfig.mode becomes 1 instead of 2.
		intent.putExtra("show_type", 2);
		intent.putExtra("user_id", activity.details.orderUseruid + "");
		intent.putExtra("order_status", statusCode);
		activity.startActivity(intent);
		AppConfig.debug = false;
		AppConfig.mode = 1;
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, int networkCode, String message, String result) {
		AppConfig.mode = 1;
		activity.showConfirmDialog(message, true);
	}
}
