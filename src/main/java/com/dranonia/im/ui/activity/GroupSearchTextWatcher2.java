/*
 * Watches the member search box and reacts only in onTextChanged; the other two callbacks are
 * empty. It reads the text from the activity's edit field rather than from the s argument, and
 * changes the activity's shown list and the adapter's keyword directly.
 */
package com.dranonia.im.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class GroupSearchTextWatcher2 implements TextWatcher {
    final GroupListActivity activity;

    GroupSearchTextWatcher2(GroupListActivity groupListActivity) {
        this.activity = groupListActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Blank or whitespace-only text restores the full member list and clears the highlight
        // keyword; any other change runs a search.
        if (this.activity.searchEdit.getText().toString().trim().length() <= 0) {
            // Clearing first keeps earlier search results from staying mixed in with the full
            // list.
            this.activity.displayedMembers.clear();
            this.activity.displayedMembers.addAll(this.activity.allMembers);
            this.activity.adapter.keyword = "";
            this.activity.adapter.notifyDataSetChanged();
            return;
        }
        this.activity.searchMembers();
    }
}
