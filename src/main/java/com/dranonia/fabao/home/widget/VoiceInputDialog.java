/*
 * Wraps a focusable PopupWindow holding one text view, sized in dp and centred over a given
 * parent. The caller feeds recognizer volume through setVolume: a level of zero or more shows the
 * listening label with bars, and a negative level shows the tap-again text. Only in that idle
 * state does a tap run the listener from setOnRetryListener. Any dismissal tells the given
 * SpeechRecognizer to stop listening, if one was given.
 */
package com.dranonia.fabao.home.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranonia.mfc.R;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * The listening popup of the order forms: shows the voice level while the recognizer hears (0..10),
 * "tap to speak again" when idle (-1); a tap then runs the retry listener. Tapping outside stops
 * listening and closes it.
 */
public class VoiceInputDialog {
    private final PopupWindow popup;
    private final TextView levelText;
    private final SpeechRecognizer recognizer;
    private final Activity activity;
    private View.OnClickListener retryListener;
    /**
     * -1 is the idle state; the retry tap works only while this is negative.
     */
    private int volume = -1;

    public VoiceInputDialog(Activity activity, SpeechRecognizer recognizer) {
        this.activity = activity;
        this.recognizer = recognizer;
        levelText = new TextView(activity);
        levelText.setGravity(Gravity.CENTER);
        levelText.setBackgroundColor(Color.DKGRAY);
        levelText.setTextColor(Color.WHITE);
        levelText.setPadding(40, 40, 40, 40);
        levelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoiceInputDialog.this.volume < 0 && retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        // The size is 200 by 120 dp in pixels; on a density-2 screen that is 400 by 240.
        popup = new PopupWindow(levelText, (int) (200 * activity.getResources().getDisplayMetrics().density),
                (int) (120 * activity.getResources().getDisplayMetrics().density), true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside close the popup, which in turn stops the recognizer through the dismiss
        // listener.
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from an outside touch or from dismiss().
                if (VoiceInputDialog.this.recognizer != null) {
                    VoiceInputDialog.this.recognizer.stopListening();
                }
            }
        });
        setVolume(-1);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void show(View parent) {
        if (!activity.isFinishing()) {
            popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public void dismiss() {
        popup.dismiss();
    }

    /** Shows the level 0..10 while listening; -1 means idle (tap to speak again). */
    public void setVolume(int volume) {
        this.volume = volume;
        if (volume < 0) {
            levelText.setText(activity.getString(R.string.voice_tap_again));
        } else {
            StringBuilder bars = new StringBuilder(activity.getString(R.string.voice_listening)).append('\n');
            // The bar count is the level plus one, capped at eleven: level 0 gives one bar, level
            // 4 gives five, and any level above 10 gives eleven.
            for (int i = 0; i <= Math.min(volume, 10); i++) {
                bars.append('|');
            }
            levelText.setText(bars);
        }
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }
}
