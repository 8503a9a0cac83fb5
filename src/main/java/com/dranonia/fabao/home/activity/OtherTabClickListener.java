package com.dranonia.fabao.home.activity;

import android.view.View;

class OtherTabClickListener implements View.OnClickListener {
    final DocumentWritingActivity activity;

    OtherTabClickListener(DocumentWritingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Sends further input to the title field, then starts voice input.
        activity.inputEdit = activity.titleEdit;
        activity.startVoiceInput();
    }
}
