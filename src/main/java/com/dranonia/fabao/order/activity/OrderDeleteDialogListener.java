/*
 * Listener for a confirmation dialog. On confirm, it dismisses the dialog and sends the OrderD
 * given at construction to OrderApi2.userCancelOrder, with OrderDeleteCallback handling the reply.
 * Cancel only dismisses the dialog.
 */
package com.dranonia.fabao.order.activity;

import com.dranonia.fabao.order.entity.OrderD;
import com.dranonia.im.ui.widget.ActionDialog;
import com.dranonia.api.callback.OrderApi2;

/** 确认后提交订单取消请求 */
class OrderDeleteDialogListener implements ActionDialog.DialogButtonListener {
	
	final OrderDetailsActivity activity;
	private final ActionDialog dialog;
	private final OrderD order;

	OrderDeleteDialogListener(OrderDetailsActivity activity, ActionDialog dialog, OrderD order) {
		this.activity = activity;
		this.dialog = dialog;
		this.order = order;
	}

	@Override
	public void onConfirm(ActionDialog dialog) {
		this.dialog.dismiss();
		OrderApi2 orderApi = new OrderApi2(activity);
		// The request body is the OrderD passed in by the caller; this class fills none of its
		// fields.
		orderApi.userCancelOrder(this.order, new OrderDeleteCallback(this, activity));
	}

	@Override
	public void onCancel(ActionDialog dialog) {
		this.dialog.dismiss();
	}
}
