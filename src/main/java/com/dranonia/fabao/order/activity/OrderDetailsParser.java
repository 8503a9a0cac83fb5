/*
 * Runnable that parses the order-details JSON string with Gson, stores the OrderDetails on the
 * activity and sends message 13 so the handler shows them. A parse exception shows a failure
 * dialog instead.
 */
package com.dranonia.fabao.order.activity;

import android.os.Message;

import com.dranonia.fabao.order.entity.OrderDetails;
import com.dranonia.fabao.publics.logging.Logger;
import com.google.gson.Gson;

/** 解析订单详情 */
class OrderDetailsParser implements Runnable {
	
	final OrderMessageHandler handler;
	private final String result;

	OrderDetailsParser(OrderMessageHandler handler, String result) {
		this.handler = handler;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			Gson gson = new Gson();
			OrderDetails orderDetails = gson.fromJson(this.result, OrderDetails.class);
			// Gson returns null for null or empty input. In that case nothing is stored, no
			// message is sent and no dialog appears.
			if (orderDetails != null) {
				handler.activity.orderDetails = orderDetails;
				Message msg = new Message();
				msg.what = 13;
				handler.activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			handler.activity.showConfirmDialog("获取订单详情失败...", true);
			e.printStackTrace();
			Logger.debug("OrderDetailsActivity", "解析出错");
		}
	}
}
