/*
 * Handles the two buttons of a dialog that confirms removing group members. Cancel only closes the
 * dialog. Confirm closes it, asks the IM service's group manager to delete the adapter's selected
 * ids from the activity's group, and then finishes the activity.
 */
package com.dranonia.im.ui.activity;

import com.dranonia.im.ui.widget.ActionDialog;

class DeleteGroupDialogListener implements ActionDialog.DialogButtonListener {
    final GroupListActivity activity;
    private final ActionDialog dialog;

    DeleteGroupDialogListener(GroupListActivity groupListActivity, ActionDialog actionDialog) {
        this.activity = groupListActivity;
        this.dialog = actionDialog;
    }

    @Override
    public void onCancel(ActionDialog dialog) {
        // Both handlers dismiss the dialog captured at construction, not the one passed to the
        // callback.
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm(ActionDialog dialog) {
        this.dialog.dismiss();
        this.activity.imService.getGroupManager().deleteGroupMembers(this.activity.groupId, this.activity.adapter.selectedIds);
        this.activity.finish();
    }
}
