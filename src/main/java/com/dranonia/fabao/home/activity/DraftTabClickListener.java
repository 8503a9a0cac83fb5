package com.dranonia.fabao.home.activity;

import android.view.View;

class DraftTabClickListener implements View.OnClickListener {
    final DocumentWritingActivity activity;

    DraftTabClickListener(DocumentWritingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Sends further input to the description field, then starts voice input.
        activity.inputEdit = activity.descriptionEdit;
        activity.startVoiceInput();
    }
}
