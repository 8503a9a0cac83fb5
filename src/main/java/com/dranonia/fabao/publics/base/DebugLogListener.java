/*
 * Click handler that swaps the log view's text for DebugActivity's extra log content.
 */
package com.dranonia.fabao.publics.base;

import android.view.View;

/** Shows the other (backup) log file. */
class DebugLogListener implements View.OnClickListener {
    final DebugActivity activity;

    DebugLogListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the view changes; logContent still holds the main log.
        this.activity.logTextView.setText(this.activity.extraLogContent);
        this.activity.logScrollView.fullScroll(View.FOCUS_DOWN);
    }
}
