/*
 * Dialog callback for the pay-password prompt: on confirm it launches MeChangePasswordActivity and
 * tells it, through an extra, where it was started from.
 */
package com.dranonia.fabao.me.wallet;

import android.content.Intent;

import com.dranonia.fabao.me.activity.MeChangePasswordActivity;
import com.dranonia.fabao.me.fragment.MyDialogFragment;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;

/**
 * Confirming the "set a pay password first" dialog opens the pay password screen.
 */
class SetPayPasswordListener implements MyDialogFragment.DialogCallback {
    final MeUtils utils;
    private final BaseFragmentActivity activity;

    SetPayPasswordListener(MeUtils utils, BaseFragmentActivity activity) {
        this.utils = utils;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, MeChangePasswordActivity.class);
        // The value is an int extra, so the password screen must read it with getIntExtra; 1 marks
        // a start from this prompt.
        intent.putExtra("whereStartFrom", 1);
        activity.startActivityToBase(intent, false);
    }
}
