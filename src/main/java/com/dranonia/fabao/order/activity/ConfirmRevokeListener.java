/*
 * Two-button dialog callback: both buttons close the dialog, and only confirm submits the refusal.
 */
package com.dranonia.fabao.order.activity;

import com.dranonia.im.ui.widget.ActionDialog;

/** "是否确定拒绝支付": yes sends the refusal. */
class ConfirmRevokeListener implements ActionDialog.DialogButtonListener {

    final OrderRevokeActivity activity;
    private final ActionDialog dialog;

    ConfirmRevokeListener(OrderRevokeActivity activity, ActionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(ActionDialog d) {
        // The dialog is dismissed before submitRevoke runs.
        dialog.dismiss();
        activity.submitRevoke();
    }

    @Override
    public void onCancel(ActionDialog d) {
        dialog.dismiss();
    }
}
