/*
 * Turns taps on the gender option icons and labels into a choice. requireCount gets 0, 1 or 2 and
 * extraText the matching label, then the sexIcons row is redrawn with only the chosen icon marked.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

import com.dranonia.mfc.R;

class LawyerSexClickListener implements View.OnClickListener {

    LawyerSexClickListener(LawyerAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An unlisted view id changes nothing but still redraws the icons from the current
        // requireCount.
        switch (v.getId()) {
            case R.id.iv_sex_nlimited:
            case R.id.tv_sex_nlimited:
                activity.requireCount = 0;
                activity.extraText = "不限";
                break;
            case R.id.iv_sex_man:
            case R.id.tv_sex_man:
                activity.requireCount = 1;
                activity.extraText = "男";
                break;
            case R.id.iv_sex_woman:
            case R.id.tv_sex_woman:
                activity.requireCount = 2;
                activity.extraText = "女";
                break;
        }

        // requireCount doubles as the index into sexIcons, so the array order must be no limit,
        // man, woman.
        for (int i = 0; i < activity.sexIcons.length; i++) {
            activity.sexIcons[i].setImageResource(R.drawable.unselected_btn);
            if (i == activity.requireCount) {
                activity.sexIcons[i].setImageResource(R.drawable.selected_btn);
            }
        }
    }

    private final LawyerAttendanceActivity activity;
}
