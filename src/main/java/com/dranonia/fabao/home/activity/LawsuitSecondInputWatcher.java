/*
 * Keeps LawsuitActivity.edited true while either the content field or the title field holds
 * non-blank text, rechecking both on every content change.
 */
package com.dranonia.fabao.home.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 *
 *@Description
 *    诉讼页面中，监听内容的编辑变化
 *    根据输入框中是否有内容改变edited
 */
class LawsuitSecondInputWatcher implements TextWatcher {
    LawsuitSecondInputWatcher(LawsuitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are read from their views rather than from s and are trimmed, so
        // whitespace-only input counts as empty.
        String title = activity.contentEdit.getText().toString().trim();
        // Shares activity.edited with the title watcher, so a non-blank title keeps it set.
        if (title.length() > 0 || activity.titleEdit.getText().toString().trim().length() > 0) {
            activity.edited = true;
        } else {
            activity.edited = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private final LawsuitActivity activity;
}
