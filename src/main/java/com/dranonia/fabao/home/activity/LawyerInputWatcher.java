/*
 * Watches the LawyerAttendanceActivity title field. While titleInvalid is set, a trimmed length
 * outside 6 to 12 shows tipIcon and hides voiceIcon, and a valid length does the reverse; edited
 * always tracks whether the trimmed title is non-blank.
 */
package com.dranonia.fabao.home.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 *
 *@Description
 *    律师出庭页面中，监听标题的编辑变化
 *    需要提示时，根据标题长度（6到12个字符）切换提示图标和另一个图标的显示，
 *    并记录是否已经输入了内容
 */
class LawyerInputWatcher implements TextWatcher {
    LawyerInputWatcher(LawyerAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String title = activity.titleEdit.getText().toString().trim();
        if (activity.titleInvalid) {
            // For example, "abcde" shows the tip, while "abcdefgh" shows the voice icon again.
            if (title.length() < 6 || title.length() > 12 || title.length() <= 0) {
                activity.tipIcon.setVisibility(View.VISIBLE);
                activity.voiceIcon.setVisibility(View.GONE);
            } else {
                activity.tipIcon.setVisibility(View.GONE);
                activity.voiceIcon.setVisibility(View.VISIBLE);
            }
        }

        // This overwrites edited from the title only; LawyerSecondInputWatcher sets it from both
        // fields whenever the content changes.
        if (title.length() > 0) {
            activity.edited = true;
        } else {
            activity.edited = false;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private final LawyerAttendanceActivity activity;
}
