package com.dranonia.fabao.me.activity;

import android.view.View;

/**
 * Tapping the app's text on the about screen sends the crash log, when there is one.
 */
class AboutTextClickListener implements View.OnClickListener {
    final MeAboutActivity activity;

    AboutTextClickListener(MeAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.uploadLog();
    }
}
