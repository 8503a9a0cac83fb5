package com.dranonia.fabao.home.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 *
 *@Description
 *律师出庭页面中，监听内容的编辑变化
 *根据输入框中是否有内容改变edited
 */
class LawyerSecondInputWatcher implements TextWatcher {
    LawyerSecondInputWatcher(LawyerAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as empty. Shares edited with the title watcher, so a
        // non-blank title keeps it set.
        String result = activity.contentEdit.getText().toString().trim();
        if (result.length() > 0 || activity.titleEdit.getText().toString().trim().length() > 0) {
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
