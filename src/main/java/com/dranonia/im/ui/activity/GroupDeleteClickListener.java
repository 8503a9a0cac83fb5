/*
 * Opens the confirmation dialog for deleting group members only when the adapter holds at least
 * one selected id; with no selection a click does nothing.
 */
package com.dranonia.im.ui.activity;

import android.view.View;

class GroupDeleteClickListener implements View.OnClickListener {
    final GroupListActivity activity;

    GroupDeleteClickListener(GroupListActivity groupListActivity) {
        this.activity = groupListActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.adapter.selectedIds.size() > 0) {
            this.activity.showDeleteGroupMemberDialog("是否删除选中群成员");
        }
    }
}
