/*
 * Watches text changes but re-evaluates the title field whatever text changed. Once uploadDone is
 * set, it toggles a tip image against a voice image, and it keeps the activity's edited flag in
 * step with whether the trimmed title is non-empty.
 */
package com.dranonia.fabao.home.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InputLengthWatcher implements TextWatcher {
    final DocumentWritingActivity activity;

    InputLengthWatcher(DocumentWritingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means surrounding spaces do not count: "  abc  " has length 3, so the tip image
        // stays visible.
        final String trim = activity.titleEdit.getText().toString().trim();
        if (activity.uploadDone) {
            // Title length must be between 6 and 12 characters
            if (trim.length() >= 6 && trim.length() <= 12 && trim.length() > 0) {
                activity.tipImage.setVisibility(View.GONE);
                activity.voiceImage.setVisibility(View.VISIBLE);
            }
            else {
                activity.tipImage.setVisibility(View.VISIBLE);
                activity.voiceImage.setVisibility(View.GONE);
            }
        }
        if (trim.length() > 0) {
            activity.edited = true;
            return;
        }
        activity.edited = false;
    }
}
