/*
 * Button handler for LawPaymentActivity's confirm dialog. Both buttons dismiss the dialog captured
 * at construction, and only confirm then calls submitApply, after the dismissal.
 */
package com.dranonia.fabao.order.activity;

import com.dranonia.im.ui.widget.ActionDialog;

class LawPaymentConfirmDialogListener implements ActionDialog.DialogButtonListener {

    private final ActionDialog dialog;
    final LawPaymentActivity activity;

    LawPaymentConfirmDialogListener(LawPaymentActivity context, ActionDialog newDialog) {
        activity = context;
        dialog = newDialog;
    }

    @Override
    public void onConfirm(ActionDialog d) {
        dialog.dismiss();
        activity.submitApply();
    }

    @Override
    public void onCancel(ActionDialog d) {
        dialog.dismiss();
    }
}
