/*
 * Redisplays the log text the debug screen already holds, after first blanking the view, and
 * scrolls to the end; it does not reread the file.
 */
package com.dranonia.fabao.publics.base;

import android.view.View;

class DebugClearListener implements View.OnClickListener {
    final DebugActivity activity;

    DebugClearListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.logTextView.setText("");
        this.activity.logTextView.setText(this.activity.logContent);
        this.activity.logScrollView.fullScroll(View.FOCUS_DOWN);
    }
}
