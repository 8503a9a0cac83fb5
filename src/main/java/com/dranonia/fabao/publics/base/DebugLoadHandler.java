/*
 * Final step of the debug log load: when the loading thread posts its message, hides the loading
 * view, shows the loaded text and scrolls to the bottom.
 */
package com.dranonia.fabao.publics.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dranonia.mfc.R;

class DebugLoadHandler extends Handler {
    final DebugActivity activity;

    DebugLoadHandler(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.findViewById(R.id.debug_relative_load).setVisibility(View.GONE);
        this.activity.logTextView.setText(this.activity.logContent);
        this.activity.logScrollView.fullScroll(View.FOCUS_DOWN);
    }
}
