package com.dranonia.fabao.home.activity;

import android.view.View;

class OtherTabClickListener implements View.OnClickListener {
    final DocumentWritingActivity activity;

    OtherTabClickListener(DocumentWritingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Sends further input to the title field, then switchInputTarget applies the choice.
        activity.currentInput = activity.titleEdit;
        activity.switchInputTarget();
    }
}
