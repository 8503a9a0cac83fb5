/*
 * Click handler that validates the list selection and then asks the screen to show a confirmation
 * for the chosen lawyer.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

import com.dranonia.fabao.publics.logging.ToastUtil;

/** Asks to confirm the lawyer picked in the list. */
class ConfirmLawClickListener implements View.OnClickListener {

    final OrderSelLawActivity activity;

    ConfirmLawClickListener(OrderSelLawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A selectedPos of -1 means nothing is picked; the upper bound also catches a list that
        // shrank after a reload.
        if (activity.selectedPos < 0 || activity.selectedPos >= activity.lawList.size()) {
            ToastUtil.showReusableToast(activity, "请选择律师");
            return;
        }
        // Stored on the activity so the dialog's confirm handler can send this lawyer's uid.
        activity.selectedLaw = activity.lawList.get(activity.selectedPos);
        activity.showConfirmDialog("确定选择 " + activity.selectedLaw.getLawyerName() + " 律师处理您的订单？");
    }
}
