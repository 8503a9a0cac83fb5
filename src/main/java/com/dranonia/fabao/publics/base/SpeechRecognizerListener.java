/*
 * Drives the voice input dialog from the speech recognizer's callbacks. The dialog is created and
 * shown when speech begins, its volume meter follows the input, and results are forwarded to the
 * activity. The dialog's retry button is also wired here to start listening again.
 */
package com.dranonia.fabao.publics.base;

import android.os.Bundle;

import com.dranonia.fabao.home.widget.VoiceInputDialog;
import com.dranonia.fabao.publics.logging.Logger;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class SpeechRecognizerListener implements RecognizerListener {
    final OrderBaserActivity activity;

    SpeechRecognizerListener(OrderBaserActivity stack) {
        this.activity = stack;
    }

    @Override
    public void onBeginOfSpeech() {
        Logger.info("OrderBase", "");
        // The dialog is created lazily and kept on the activity, so later sessions reuse it. Every
        // callback except onError uses it without a null check, so they rely on this having run
        // first.
        if (this.activity.voiceDialog == null) {
            this.activity.voiceDialog = new VoiceInputDialog(this.activity, this.activity.recognizer);
        }
        if (!this.activity.voiceDialog.isShowing()) {
            this.activity.voiceDialog.show(this.activity.dialogParent);
        }
        // Resets the meter to 0 for a new session; error, end of speech and each result set it to
        // -1.
        this.activity.voiceDialog.setVolume(0);
        this.activity.voiceDialog.setOnRetryListener(new StartListeningListener(this));
    }

    @Override
    public void onError(SpeechError error) {
        this.activity.showToast(error.getPlainDescription(false));
        Logger.info("OrderBase", "");
        if (this.activity.voiceDialog != null) {
            this.activity.voiceDialog.setVolume(-1);
        }
    }

    @Override
    public void onEndOfSpeech() {
        Logger.info("OrderBase", "");
        this.activity.voiceDialog.setVolume(-1);
    }

    @Override
    public void onResult(RecognizerResult result, boolean islast) {
        this.activity.appendResult(result, islast);
        if (islast) {
            Logger.info("OrderBase", "" + islast);
        } else {
            Logger.info("OrderBase", "" + islast);
        }
        this.activity.voiceDialog.setVolume(-1);
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // Scales the volume down by three using integer division, so 30 shows as 10 and 2 shows as
        // 0.
        this.activity.voiceDialog.setVolume(volume / 3);
        Logger.info("OrderBase", "" + volume + "" + data.length);
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        Logger.info("OrderBase", "onEvent" + eventType);
    }
}
