/*
 * Turns a response into a flat list of orders for OrderApi. On code 0 the JSON is parsed as an
 * OrderList and its order entries are copied into a new list; other codes pass the raw string
 * through.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.order.entity.OrderList;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

import java.util.ArrayList;
import java.util.List;

class GrabListCallback extends AjaxJsonCallback {
	final OrderApi owner;
	private final ResultCallback callback ;

	GrabListCallback(OrderApi owner,
			ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onResult(String result, String error, int resultCode,
			int requestCode) {
	if (resultCode == 0) {
		OrderList orderList = owner.gson.fromJson(result, OrderList.class);
		// A null parse, as Gson gives for an empty body, or a missing order field yields an empty
		// list, so success never delivers null.
		List list = new ArrayList();
		if(orderList != null && orderList.order != null){
			list.addAll(orderList.order);
		}
		this.callback.onResult(resultCode, requestCode, error, list);
	}else{
		this.callback.onResult(resultCode, requestCode, error, result);
	}
	}

}
