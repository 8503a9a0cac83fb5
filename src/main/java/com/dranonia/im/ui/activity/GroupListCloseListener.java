/*
 * Click handler that only finishes the group list activity.
 */
package com.dranonia.im.ui.activity;

import android.view.View;

class GroupListCloseListener implements View.OnClickListener {
    final GroupListActivity activity;

    GroupListCloseListener(GroupListActivity groupListActivity) {
        this.activity = groupListActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
