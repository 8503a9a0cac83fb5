/*
 * Dialog callback for the low-balance prompt: on confirm it launches MeRechargeActivity from the
 * given activity with no extras.
 */
package com.dranonia.fabao.me.wallet;

import android.content.Intent;

import com.dranonia.fabao.me.activity.MeRechargeActivity;
import com.dranonia.fabao.me.fragment.MyDialogFragment;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;

/**
 * Confirming the "balance too low" dialog opens the recharge screen.
 */
class NotEnoughMoneyListener implements MyDialogFragment.DialogCallback {
    final MeUtils utils;
    private final BaseFragmentActivity activity;

    NotEnoughMoneyListener(MeUtils utils, BaseFragmentActivity activity) {
        this.utils = utils;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The false flag goes unchanged to the base activity's startActivityToBase, the same way
        // the other wallet dialog callbacks call it.
        activity.startActivityToBase(new Intent(activity, MeRechargeActivity.class), false);
    }
}
