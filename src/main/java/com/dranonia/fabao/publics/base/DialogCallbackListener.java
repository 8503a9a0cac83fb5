/*
 * Button callbacks for a confirmation dialog. Cancel dismisses the dialog captured at
 * construction, not the one passed in, and confirm finishes the owning activity.
 */
package com.dranonia.fabao.publics.base;

import com.dranonia.im.ui.widget.ActionDialog;

class DialogCallbackListener implements ActionDialog.DialogButtonListener {
    final OrderBaserActivity activity;
    private final ActionDialog actionDialog;

    DialogCallbackListener(OrderBaserActivity stack, ActionDialog actionDialog) {
        this.activity = stack;
        this.actionDialog = actionDialog;
    }

    @Override
    public void onCancel(ActionDialog dialog) {
        this.actionDialog.dismiss();
    }

    @Override
    public void onConfirm(ActionDialog dialog) {
        this.activity.finish();
    }
}
