/*
 * Back button of the document picker: it finishes the screen without setting a result.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

/** 返回 */
class BackClickListener implements View.OnClickListener {

    final FileSelDocumentActivity activity;

    BackClickListener(FileSelDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
