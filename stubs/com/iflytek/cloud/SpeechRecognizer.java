// Stand-in for the iFlytek speech SDK (microphone). The words "heard" come from the system property
// "iflytek.speech.words"; when it is unset the session ends with the recorder error, as on a device
// without a microphone. Callbacks are posted to the main thread like the SDK's.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static final String WORDS_PROPERTY = "iflytek.speech.words";

    private final Map<String, String> params = new HashMap<String, String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean listening;

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    /**
     * Values are only stored: startListening reads none of them, whereas the SDK's session follows
     * them (language, end-of-speech timeouts, audio path and so on).
     */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        final String words = System.getProperty(WORDS_PROPERTY);
        handler.post(new Runnable() {
            public void run() {
                if (!listening) {
                    return;
                }
                listener.onBeginOfSpeech();
                if (words == null || words.isEmpty()) {
                    listening = false;
                    listener.onError(recordError());
                    return;
                }
                // A fixed volume and no audio bytes, where the SDK reports the measured volume and
                // the recorded data.
                listener.onVolumeChanged(9, new byte[0]);
                listener.onEndOfSpeech();
                listening = false;
                listener.onResult(new RecognizerResult(toResultJson(words)), true);
            }
        });
        return ErrorCode.SUCCESS;
    }

    /**
     * Unlike the SDK, which stops recording and still delivers the result, this works like cancel:
     * a session whose posted callback has not yet run ends with no callback at all.
     */
    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
    }

    public boolean destroy() {
        listening = false;
        return true;
    }

    public boolean isListening() {
        return listening;
    }

    static SpeechError recordError() {
        return new SpeechError(ErrorCode.ERROR_AUDIO_RECORD, "录音失败，请检查麦克风");
    }

    /** The dictation result JSON the SDK gives (one word list, last piece). */
    static String toResultJson(String words) {
        try {
            JSONObject cw = new JSONObject().put("sc", 0).put("w", words);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(cw));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
