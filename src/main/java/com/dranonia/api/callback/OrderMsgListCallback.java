/*
 * Parses a successful reply into a getOrderMsg and flattens its replyList into a new List of
 * Objects for the caller. Failure codes pass the response text on unchanged.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.order.entity.getOrderMsg;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

import java.util.ArrayList;
import java.util.List;

class OrderMsgListCallback extends AjaxJsonCallback {
	final OrderApi owner;
	private final ResultCallback callback;

	OrderMsgListCallback(final OrderApi orderApi, final ResultCallback callback) {
		owner = orderApi;
		this.callback = callback;
	}

	@Override
	public void onResult(final String result, final String requestId,
			final int code, final int statusCode) {
		if (code == 0) {
			final getOrderMsg balance = this.owner.gson.fromJson(result,
					getOrderMsg.class);
			// The list is always created, so on success the callback gets an empty list, never
			// null. That holds both when parsing yields null and when replyList is absent.
			final List<Object> list = new ArrayList<Object>();
			if (balance != null) {
				if (balance.replyList != null) {
					list.addAll(balance.replyList);
				}
			}
			this.callback.onResult(code, statusCode, requestId, list);
		} else {
			this.callback.onResult(code, statusCode, requestId, result);
		}
	}
}
