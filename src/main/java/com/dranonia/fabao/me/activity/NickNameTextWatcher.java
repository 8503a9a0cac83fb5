/*
 * Updates MeNickNameActivity's remaining-characters label on every text change; the before and
 * after hooks do nothing.
 */
package com.dranonia.fabao.me.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dranonia.mfc.R;

class NickNameTextWatcher implements TextWatcher {
    final MeNickNameActivity activity;

    NickNameTextWatcher(MeNickNameActivity meNickNameActivity) {
        this.activity = meNickNameActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The remaining count is maxWordCount minus the current length, clamped at zero: with a
        // limit of 10, 7 characters give 3 and 12 characters give 0.
        int restNum = this.activity.maxWordCount - s.length() < 0 ? 0 : this.activity.maxWordCount - s.length();
        this.activity.remainWordView.setText(new StringBuilder(String.valueOf(this.activity.getResources().getString(R.string.still_can_input))).append(restNum).append(this.activity.getResources().getString(R.string.word)).toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
