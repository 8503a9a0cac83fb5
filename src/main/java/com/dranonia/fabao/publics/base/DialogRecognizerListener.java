/*
 * Connects the speech recognizer dialog to the activity. Each partial or final result goes to
 * appendResult along with its last-result flag, and any error is shown as a toast using its plain
 * description.
 */
package com.dranonia.fabao.publics.base;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

class DialogRecognizerListener implements RecognizerDialogListener {
    final OrderBaserActivity activity;

    DialogRecognizerListener(OrderBaserActivity stack) {
        this.activity = stack;
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        this.activity.appendResult(result, isLast);
    }

    @Override
    public void onError(SpeechError error) {
        this.activity.showToast(error.getPlainDescription(false));
    }
}
