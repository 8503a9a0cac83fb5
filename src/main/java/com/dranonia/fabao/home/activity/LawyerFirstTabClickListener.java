package com.dranonia.fabao.home.activity;

import android.view.View;

class LawyerFirstTabClickListener implements View.OnClickListener {
    LawyerFirstTabClickListener(LawyerAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The first tab selects contentEdit as the voice input target, then starts listening.
        activity.inputEdit = activity.contentEdit;
        activity.startVoiceInput();
    }

    private final LawyerAttendanceActivity activity;
}
