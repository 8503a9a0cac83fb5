/*
 * Retry action for the voice dialog. Restarts listening on the activity's recognizer with the
 * activity's recognizer listener, stores the returned code in errorCode, and logs the code when it
 * is nonzero.
 */
package com.dranonia.fabao.publics.base;

import android.view.View;

import com.dranonia.fabao.publics.logging.Logger;

class StartListeningListener implements View.OnClickListener {
    final SpeechRecognizerListener listener;

    StartListeningListener(SpeechRecognizerListener speechRecognizerListener) {
        this.listener = speechRecognizerListener;
    }

    @Override
    public void onClick(View v) {
        this.listener.activity.errorCode = this.listener.activity.recognizer.startListening(this.listener.activity.recognizerListener);
        if (this.listener.activity.errorCode != 0) {
            Logger.info("OrderBaser", "" + this.listener.activity.errorCode);
        } else {
            Logger.info("OrderBaser", "");
        }
    }
}
