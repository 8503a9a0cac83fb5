package com.dranonia.fabao.me.activity;

import android.view.View;

/**
 * Tapping the app's image on the about screen sends the crash log, when there is one.
 */
class AboutImgClickListener implements View.OnClickListener {
    final MeAboutActivity activity;

    AboutImgClickListener(MeAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.uploadLog();
    }
}
