/*
 * Text watcher that updates the remaining-characters counter after every edit of the remark field.
 */
package com.dranonia.fabao.order.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Shows how many characters of the remark are left. */
class IntroTextWatcher implements TextWatcher {

    final OrderRevokeActivity activity;

    IntroTextWatcher(OrderRevokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With maxLength 200 and 15 characters typed, this shows "185"; the "" + turns the number
        // into text, so setText doesn't take it as a resource id.
        activity.tvTips.setText("" + (activity.maxLength - activity.etIntroduction.getText().length()));
    }
}
