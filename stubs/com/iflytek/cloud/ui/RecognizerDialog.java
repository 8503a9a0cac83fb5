// Stand-in for the iFlytek speech SDK's dictation dialog: it shows nothing and hands the words of the
// microphone stand-in (SpeechRecognizer) to its listener, or the recorder error.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog {
    private final SpeechRecognizer recognizer;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void setParameter(String key, String value) {
        recognizer.setParameter(key, value);
    }

    public void show() {
        recognizer.startListening(new RecognizerListener() {
            public void onVolumeChanged(int volume, byte[] data) {
            }

            public void onBeginOfSpeech() {
            }

            public void onEndOfSpeech() {
            }

            public void onResult(RecognizerResult result, boolean isLast) {
                if (listener != null) listener.onResult(result, isLast);
            }

            public void onError(SpeechError error) {
                if (listener != null) listener.onError(error);
            }

            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
    }

    /**
     * With no window to close, dismiss only cancels the session, so a result not yet delivered
     * never reaches the listener.
     */
    public void dismiss() {
        recognizer.cancel();
    }
}
