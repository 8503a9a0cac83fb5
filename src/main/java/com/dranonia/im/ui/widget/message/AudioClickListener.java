/*
 * Toggles playback of the voice file at path through AudioPlayManager. It then asks the containing
 * list to redraw its rows so they show the new state.
 */
package com.dranonia.im.ui.widget.message;

import android.content.Context;
import android.view.View;

import com.dranonia.im.ui.helper.AudioPlayManager;

/** A tap on a voice message plays it (or stops it) and redraws the list so its animation shows. */
class AudioClickListener implements View.OnClickListener {
    final AudioRenderView view;
    private final String path;
    private final Context context;
    private final int readStatus;

    AudioClickListener(AudioRenderView view, String path, Context context, int readStatus) {
        this.view = view;
        this.path = path;
        this.context = context;
        this.readStatus = readStatus;
    }

    @Override
    public void onClick(View v) {
        AudioPlayManager.getInstance().toggle(path);
        // Only a parent that is an AdapterView backed by a BaseAdapter is refreshed; any other
        // parent gets no redraw.
        if (view.parentView instanceof android.widget.AdapterView) {
            android.widget.Adapter adapter = ((android.widget.AdapterView<?>) view.parentView).getAdapter();
            if (adapter instanceof android.widget.BaseAdapter) {
                ((android.widget.BaseAdapter) adapter).notifyDataSetChanged();
            }
        }
    }
}
