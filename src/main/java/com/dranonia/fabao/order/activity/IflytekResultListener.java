/*
 * Relays the speech recognizer dialog's callbacks to the order details activity. Each result goes
 * to its result handler along with the isLast flag, and each error is shown as a toast of the
 * error's plain description.
 */
package com.dranonia.fabao.order.activity;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

class IflytekResultListener implements RecognizerDialogListener {
    final OrderDetailsActivity activity;

    IflytekResultListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        activity.handleIatResult(result, isLast);
    }

    @Override
    public void onError(SpeechError error) {
        activity.showToast(error.getPlainDescription(false));
    }

}
