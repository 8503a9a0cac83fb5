package com.dranonia.fabao.home.activity;

import android.view.View;

class LawyerSecondTabClickListener implements View.OnClickListener {
    LawyerSecondTabClickListener(LawyerAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The second tab selects titleEdit as the voice input target, then starts listening.
        activity.inputEdit = activity.titleEdit;
        activity.startVoiceInput();
    }

    private final LawyerAttendanceActivity activity;
}
