/*
 * On confirm in the account dialog, clears the session through SessionClearer first and only then
 * dismisses the holder's dialog.
 */
package com.dranonia.fabao.me.activity;

import com.dranonia.fabao.me.fragment.MyDialogFragment;
import com.dranonia.im.account.SessionClearer;

class DialogDismissListener implements MyDialogFragment.DialogCallback {
    final MeMyAccount.AccountDialogHolder holder;

    DialogDismissListener(MeMyAccount.AccountDialogHolder accountDialogHolder) {
        this.holder = accountDialogHolder;
    }

    @Override
    public void onConfirm() {
        SessionClearer.clear();
        this.holder.dialog.dismiss();
    }
}
