package com.dranonia.fabao.home.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Both watchers write the same edited flag; a non-blank title keeps it set.
 * Whitespace-only text counts as empty.
 */
class NonEmptyTextWatcher implements TextWatcher {
    final DocumentWritingActivity activity;

    NonEmptyTextWatcher(DocumentWritingActivity activity) {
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
        if (activity.descriptionEdit.getText().toString().trim().length() > 0
                || activity.titleEdit.getText().toString().trim().length() > 0) {
            activity.edited = true;
            return;
        }
        activity.edited = false;
    }
}
