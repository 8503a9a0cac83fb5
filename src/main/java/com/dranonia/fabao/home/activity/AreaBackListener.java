/*
 * Click listener that finishes the AreaDetailActivity it was built with, whatever view was
 * clicked.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

class AreaBackListener implements View.OnClickListener {
    final AreaDetailActivity activity;

    AreaBackListener(AreaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
