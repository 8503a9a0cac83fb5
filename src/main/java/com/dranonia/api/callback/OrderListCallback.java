/*
 * Same flattening as for grab lists, but for OrderApi2: a code-0 reply parsed as an OrderList has
 * its order entries copied into a new list, and other codes forward the raw string.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.order.entity.OrderList;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

import java.util.ArrayList;
import java.util.List;

class OrderListCallback extends AjaxJsonCallback {
	final OrderApi2 owner;
	private final ResultCallback callback ;

	OrderListCallback(OrderApi2 owner,ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onResult(String result, String error, int resultCode,
			int requestCode) {
	if (resultCode == 0) {
		OrderList orderList = owner.gson.fromJson(result, OrderList.class);
		// The list starts empty and is only filled when both the parse and its order field are
		// non-null, so a success with no orders delivers an empty list.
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
