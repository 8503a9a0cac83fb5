/*
 * Saves the text in the activity's name field when the button is clicked. In mode 0 it stores the
 * new remark and target user in static fields of EditRemarkEvent. It then asks the friend manager
 * to save the remark for the logged-in user and closes the screen whether or not the text changed.
 * In modes 1 and 2 it shows a toast prompt for empty text and sends a changed name to the group
 * manager, passing the mode on as 1 or 2. In these modes the screen stays open.
 */
package com.dranonia.im.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.imservice.callback.GroupManager;
import com.dranonia.im.imservice.event.EditRemarkEvent;
import com.dranonia.im.session.UserSession;

class EditRemarkClickListener implements View.OnClickListener {
    final EditFriendRemarkActivity activity;

    EditRemarkClickListener(EditFriendRemarkActivity editFriendRemarkActivity) {
        this.activity = editFriendRemarkActivity;
    }

    @Override
    public void onClick(View view) {
        String trim;
        // mode 0 edits a friend's remark, modes 1 and 2 edit a name
        if (this.activity.mode == 0) {
            trim = this.activity.nameEdit.getText().toString();
            // Text equal to originalText sends no request. The comparison is exact, so added
            // spaces count as a change.
            if (!trim.equals(this.activity.originalText)) {
                EditRemarkEvent.remark = trim;
                EditRemarkEvent.userId = this.activity.userId;
                this.activity.friendManager.editRemark(UserSession.getInstance().getLoginInfo().getUserId(), this.activity.userId, trim);
            }
            this.activity.finish();
        } else if (this.activity.mode == 1 || this.activity.mode == 2) {
            trim = this.activity.nameEdit.getText().toString();
            if (TextUtils.isEmpty(trim)) {
                ToastUtil.showReusableToast(this.activity, "请输入昵称");
            } else if (!trim.equals(this.activity.originalText)) {
                // The name is read from the field again instead of reusing trim. A mode other than
                // 0, 1 or 2 does nothing at all.
                GroupManager.getInstance().updateGroupName(this.activity.userId, this.activity.mode == 1 ? 1 : 2, this.activity.nameEdit.getText().toString());
            }
        }
    }
}
