/*
 * Click listener that closes its owning activity by calling finish() on any click of the attached
 * view.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FabaoNewFragmentActivity activity;

    CloseClickListener(FabaoNewFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
