/*
 * Reacts to each change of the LawsuitActivity title field. When showTip is set, it swaps tipImage
 * and titleIcon by title length, and it always records in edited whether the trimmed title is
 * non-blank.
 */
package com.dranonia.fabao.home.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 *
 *@Description
 *    诉讼页面中，监听标题的编辑变化
 *    需要提示时，根据标题长度（6到12个字符）切换提示图标和标题图标的显示，
 *    并记录是否已经输入了内容
 */
class LawsuitInputWatcher implements TextWatcher {
    LawsuitInputWatcher(LawsuitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String title = activity.titleEdit.getText().toString().trim();

        if (activity.showTip) {
            // Lengths are counted after trim: 5 characters shows the tip, 6 through 12 show the
            // title icon, and 13 shows the tip again.
            if (title.length() < 6 || title.length() > 12 || title.length() <= 0) {
                activity.tipImage.setVisibility(View.VISIBLE);
                activity.titleIcon.setVisibility(View.GONE);
            } else {
                activity.tipImage.setVisibility(View.GONE);
                activity.titleIcon.setVisibility(View.VISIBLE);
            }
        }

        // edited is written from the title alone here, so blanking the title clears it even while
        // the content field has text, until the content watcher runs again.
        if (title.length() > 0) {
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
