/*
 * Listener for the cancel-order reminder dialog. Cancel only dismisses it. Confirm dismisses it
 * and sends a lawyerCancelOrder request for the activity's orderId with cancelType "1", handing
 * the result to OrderCancelCallback.
 */
package com.dranonia.fabao.order.activity;

import com.dranonia.fabao.order.entity.OrderDelLaw;
import com.dranonia.im.ui.widget.ActionDialog;
import com.dranonia.api.callback.OrderApi;

/** 取消订单提醒 */
class OrderCancelDialogListener implements ActionDialog.DialogButtonListener {
	
	final OrderDetailsActivity activity;
	private final ActionDialog dialog;

	OrderCancelDialogListener(OrderDetailsActivity activity, ActionDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm(ActionDialog dialog2) {
		// This dismisses the dialog held in the field; the dialog2 argument is not used.
		dialog.dismiss();
		OrderDelLaw order = new OrderDelLaw();
		order.orderId = activity.orderId;
		order.cancelType = "1";
		OrderApi orderApi = new OrderApi(activity);
		orderApi.lawyerCancelOrder(order, new OrderCancelCallback(this, activity));
	}

	@Override
	public void onCancel(ActionDialog dialog) {
		this.dialog.dismiss();
	}
}
