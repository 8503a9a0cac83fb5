package com.dranonia.fabao.home.activity;

import android.view.View;

class LawyerFirstTabClickListener implements View.OnClickListener {
    LawyerFirstTabClickListener(LawyerAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The first tab selects contentEdit as the current input before switching.
        activity.currentInput = activity.contentEdit;
        activity.switchInput();
    }

    private final LawyerAttendanceActivity activity;
}
