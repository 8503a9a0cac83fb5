/*
 * Finishes the activity given at construction when the view it is set on is clicked.
 */
package com.zbar.lib;

import android.app.Activity;
import android.view.View;

/** 返回 */
class GoBackListener implements View.OnClickListener {

    final Activity activity;

    GoBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
