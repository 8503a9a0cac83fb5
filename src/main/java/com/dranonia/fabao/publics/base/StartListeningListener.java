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
        this.listener.activity.listenResult = this.listener.activity.speechRecognizer.startListening(this.listener.activity.recognizerListener);
        if (this.listener.activity.listenResult != 0) {
            Logger.info("OrderBaser", "" + this.listener.activity.listenResult);
        } else {
            Logger.info("OrderBaser", "");
        }
    }
}
