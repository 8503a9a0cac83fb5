/*
 * Clear button of DebugActivity: it blanks the file on disk, the cached text and the view.
 */
package com.dranonia.fabao.publics.base;

import android.view.View;

import com.dranonia.fabao.publics.logging.LogFileUtil;

/** Empties the shown log file and the text. */
class DebugClearButtonListener implements View.OnClickListener {
    final DebugActivity activity;

    DebugClearButtonListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A non-appending write of an empty text leaves the log file empty; it is queued, not done
        // here.
        LogFileUtil.appendAsync(this.activity.logFileName, "", false);
        this.activity.logContent = "";
        this.activity.logTextView.setText("");
    }
}
