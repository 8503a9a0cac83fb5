/*
 * Button listener for a confirm dialog. Either button dismisses the dialog held in the field, and
 * confirm then calls confirmAccept or grabOrder on the activity, depending on the flag fixed at
 * construction.
 */
package com.dranonia.fabao.order.activity;

import com.dranonia.im.ui.widget.ActionDialog;

/** 确认对话框按钮监听 */
class DialogConfirmListener implements ActionDialog.DialogButtonListener {
	
	final OrderDetailsActivity activity;
	private final ActionDialog dialog;
	private final boolean confirm;

	DialogConfirmListener(OrderDetailsActivity activity, ActionDialog dialog, boolean confirm) {
		this.activity = activity;
		this.dialog = dialog;
		this.confirm = confirm;
	}

	@Override
	public void onConfirm(ActionDialog dialog) {
		this.dialog.dismiss();
		// true routes to confirmAccept and false to grabOrder; the flag cannot change after
		// construction.
		if (confirm) {
			activity.confirmAccept();
		} else {
			activity.grabOrder();
		}
	}

	@Override
	public void onCancel(ActionDialog dialog) {
		this.dialog.dismiss();
	}
}
