/*
 * Click handler that only calls the owning activity's confirmExit; what happens next is decided
 * there.
 */
package com.dranonia.fabao.publics.base;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final OrderBaserActivity activity;

    RetryClickListener(OrderBaserActivity stack) {
        this.activity = stack;
    }

    @Override
    public void onClick(View v) {
        this.activity.confirmExit();
    }
}
