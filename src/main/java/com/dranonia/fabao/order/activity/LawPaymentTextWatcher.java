/*
 * Keeps a remaining-characters counter for the remark field, recomputed on every text change.
 */
package com.dranonia.fabao.order.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LawPaymentTextWatcher implements TextWatcher {

    final LawPaymentActivity activity;

    LawPaymentTextWatcher(LawPaymentActivity context) {
        activity = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String remark = activity.remarkEdit.getText().toString();
        // Reads the field itself, not s. For example, a max of 200 with 45 characters shows 155.
        int remainingLength = activity.maxRemarkLength - remark.length();
        activity.tipsText.setText(String.valueOf(remainingLength));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
