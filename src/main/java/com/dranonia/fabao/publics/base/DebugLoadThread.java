/*
 * Reads the debug log files off the calling thread and stores them on the activity. It then posts
 * to the activity's handler so the view is updated there.
 */
package com.dranonia.fabao.publics.base;

import android.os.Message;

import com.dranonia.fabao.publics.logging.LogFileUtil;

class DebugLoadThread extends Thread {
    final DebugActivity activity;

    DebugLoadThread(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.logContent = LogFileUtil.readFile(this.activity, this.activity.logFileName);
        // The second file is read only when the intent's "type" extra is 0 or absent, since 0 is
        // the default.
        if (this.activity.getIntent().getIntExtra("type", 0) == 0) {
            this.activity.extraLogContent = LogFileUtil.readFile(this.activity, this.activity.extraLogFileName);
        }
        this.activity.loadHandler.sendMessage(new Message());
    }
}
