/*
 * Click handler kept by a DebugActivity; it scrolls that activity's log scroll view to the bottom
 * so the newest lines show.
 */
package com.dranonia.fabao.publics.base;

import android.view.View;

/** Scrolls to the end of the log. */
class DebugDownListener implements View.OnClickListener {
    final DebugActivity activity;

    DebugDownListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.logScrollView.fullScroll(View.FOCUS_DOWN);
    }
}
