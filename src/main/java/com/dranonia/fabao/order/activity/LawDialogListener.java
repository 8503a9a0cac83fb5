/*
 * Dialog callback for choosing a lawyer: confirm sends the order id and chosen lawyer uid to the
 * server, and on success opens PLawOkActivity and closes the selecting screen; cancel only closes
 * the dialog.
 */
package com.dranonia.fabao.order.activity;

import android.content.Intent;

import com.dranonia.api.callback.OrderCallback;
import com.dranonia.fabao.order.entity.OrderDelLaw;
import com.dranonia.im.ui.widget.ActionDialog;

/** Confirms the picked lawyer for the order, then shows the confirmation screen. */
class LawDialogListener implements ActionDialog.DialogButtonListener {

    final OrderSelLawActivity activity;
    private final ActionDialog dialog;

    LawDialogListener(OrderSelLawActivity activity, ActionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(ActionDialog d) {
        dialog.dismiss();
        // The request is final so the anonymous callback can read its order id and lawyer uid
        // later.
        final OrderDelLaw request = new OrderDelLaw();
        request.orderId = activity.orderId;
        request.lawyerUid = activity.selectedLaw.getLawyerUid();
        // Any failure goes to OrderCallback's own handling; nothing here reacts to it.
        activity.netRequest.confirmGraborderOrder(request, new OrderCallback<OrderDelLaw>(activity) {
            @Override
            public void onSuccess(OrderDelLaw data) {
                Intent intent = new Intent(activity, PLawOkActivity.class);
                // The extra keys here ("Order_id", "user_id") differ from the "OrderId" used
                // elsewhere and must match what PLawOkActivity reads.
                intent.putExtra("Order_id", request.orderId);
                intent.putExtra("user_id", request.lawyerUid);
                activity.startActivity(intent);
                // Finishing means Back from the confirmation screen skips the selection that is
                // now settled.
                activity.finish();
            }
        });
    }

    @Override
    public void onCancel(ActionDialog d) {
        dialog.dismiss();
    }
}
