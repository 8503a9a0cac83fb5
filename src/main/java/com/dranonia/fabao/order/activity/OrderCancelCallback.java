/*
 * Handles the result of the lawyer's order-cancel request sent by OrderCancelDialogListener.
 * Success shows the server message, sets AppConfig.mode to 1, clears AppConfig.debug and closes
 * the details screen. Failure also sets mode 1 but keeps the screen open and shows the message in
 * the activity's confirm dialog.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.config.AppConfig;
import com.dranonia.net.task.ResultCallback;

/** 取消操作 */
class OrderCancelCallback extends ResultCallback {
	
	final OrderCancelDialogListener parent;

	OrderCancelCallback(OrderCancelDialogListener parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
	public void onSuccess(int statusCode, int networkCode, String message, Object result) {
		// The success payload is cast to String; showCancelResult does not read it.
		showCancelResult(statusCode, networkCode, message, (String) result);
	}
	
	public void showCancelResult(int statusCode, int networkCode, String message, String result) {
		ToastUtil.showReusableToast(parent.activity, message);
		AppConfig.mode = 1;
		AppConfig.debug = false;
		parent.activity.finish();
	}

	@Override
	public void onFailure(int statusCode, int networkCode, String message, String result) {
		AppConfig.mode = 1;
		parent.activity.showConfirmDialog(message, true);
	}
}
