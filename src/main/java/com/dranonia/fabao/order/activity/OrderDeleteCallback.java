/*
 * Handles the result of the user's cancel request sent by OrderDeleteDialogListener through
 * OrderApi2. Success shows the server message, sets AppConfig.mode to 1, clears AppConfig.debug,
 * sets AppConfig.verbose and finishes the activity. Failure sets mode 1 and shows the message in
 * the confirm dialog while the screen stays open.
 */
package com.dranonia.fabao.order.activity;

import android.content.Context;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.config.AppConfig;
import com.dranonia.net.task.ResultCallback;

/** 删除操作 */
class OrderDeleteCallback extends ResultCallback {
	
	final OrderDeleteDialogListener parent;

	OrderDeleteCallback(OrderDeleteDialogListener parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
	public void onSuccess(int statusCode, int networkCode, String message, Object result) {
		showDeleteResult(statusCode, networkCode, message, (String) result);
	}
	
	public void showDeleteResult(int statusCode, int networkCode, String message, String result) {
		ToastUtil.showReusableToast(parent.activity, message);
		AppConfig.mode = 1;
		AppConfig.debug = false;
		// Unlike OrderCancelCallback, this success path also sets AppConfig.verbose to true.
		AppConfig.verbose = true;
		parent.activity.finish();
	}

	@Override
	public void onFailure(int statusCode, int networkCode, String message, String result) {
		AppConfig.mode = 1;
		parent.activity.showConfirmDialog(message, true);
	}
}
