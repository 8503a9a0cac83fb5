/*
 * Runs the member search when the Enter key is released in the search field, hiding the soft
 * keyboard first if the input method is active.
 */
package com.dranonia.im.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class GroupSearchKeyListener implements View.OnKeyListener {
    final GroupListActivity activity;

    GroupSearchKeyListener(GroupListActivity groupListActivity) {
        this.activity = groupListActivity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            // Returning false for other keys lets the view handle them in the normal way.
            return false;
        }
        if (event.getAction() != KeyEvent.ACTION_UP) {
            // The Enter key-down event is consumed without action, so each press searches once, on
            // key-up.
            return true;
        }
        InputMethodManager inputManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
        this.activity.searchMembers();
        return true;
    }
}
