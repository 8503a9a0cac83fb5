package com.dranonia.fabao.home.activity;

import android.view.View;

class LawyerSecondTabClickListener implements View.OnClickListener {
    LawyerSecondTabClickListener(LawyerAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The second tab selects titleEdit as the current input before switching.
        activity.currentInput = activity.titleEdit;
        activity.switchInput();
    }

    private final LawyerAttendanceActivity activity;
}
