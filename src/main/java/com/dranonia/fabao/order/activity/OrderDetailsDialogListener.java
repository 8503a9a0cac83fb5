/*
 * Button handler for an ActionDialog on OrderDetailsActivity. Both buttons dismiss the dialog
 * captured at construction, and confirm also finishes the activity when finishOnConfirm was set,
 * so that flag decides whether acknowledging the message leaves the screen.
 */
package com.dranonia.fabao.order.activity;

import com.dranonia.im.ui.widget.ActionDialog;

class OrderDetailsDialogListener implements ActionDialog.DialogButtonListener
{

    private final boolean finishOnConfirm;
    final OrderDetailsActivity activity;
    private final ActionDialog dialog;

    OrderDetailsDialogListener(OrderDetailsActivity context, ActionDialog newDialog, boolean finishInd)
    {
        activity = context;
        dialog = newDialog;
        finishOnConfirm = finishInd;
    }

    @Override
    public void onConfirm(ActionDialog d)
    {
        dialog.dismiss();
        if (finishOnConfirm)
        {
            activity.finish();
        }
    }

    @Override
    public void onCancel(ActionDialog d)
    {
        dialog.dismiss();
    }
}
