package com.dranonia.fabao.order.activity;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

/**
 * Forwards speech recognition dialog results and errors to OrderDetailsActivity.
 */
class IflytekResultListener implements RecognizerDialogListener {
    final OrderDetailsActivity activity;

    IflytekResultListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(RecognizerResult recognizerresult, boolean flag) {
        // The boolean is passed through unchanged.
        activity.handleIatResult(recognizerresult, flag);
    }

    @Override
    public void onError(SpeechError speecherror) {
        // Errors reach the user only as a toast.
        activity.showToast(speecherror.getPlainDescription(false));
    }

}
