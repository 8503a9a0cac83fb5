/*
 * Button handler for another LawPaymentActivity dialog. Either button dismisses the dialog
 * captured at construction, and confirm then calls doApply, so cancel leaves the payment flow
 * where it stood.
 */
package com.dranonia.fabao.order.activity;

import com.dranonia.im.ui.widget.ActionDialog;

class LawPaymentSecondDialogListener implements ActionDialog.DialogButtonListener {

    private final ActionDialog dialog;
    final LawPaymentActivity activity;

    LawPaymentSecondDialogListener(LawPaymentActivity context, ActionDialog newDialog) {
        activity = context;
        dialog = newDialog;
    }

    @Override
    public void onConfirm(ActionDialog d) {
        dialog.dismiss();
        activity.doApply();
    }

    @Override
    public void onCancel(ActionDialog d) {
        dialog.dismiss();
    }
}
