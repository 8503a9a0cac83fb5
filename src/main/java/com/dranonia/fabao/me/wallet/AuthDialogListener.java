/*
 * Dialog callback for the authentication prompt: on confirm it launches
 * MeLawyerAnthenticateActivity from the given activity and passes along the user type that was
 * captured at construction.
 */
package com.dranonia.fabao.me.wallet;

import android.content.Intent;

import com.dranonia.fabao.me.activity.MeLawyerAnthenticateActivity;
import com.dranonia.fabao.me.fragment.MyDialogFragment;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;

/**
 * Confirming the "not authenticated" dialog opens the lawyer authentication screen.
 */
class AuthDialogListener implements MyDialogFragment.DialogCallback {
    final MeUtils utils;
    private final short userType;
    private final BaseFragmentActivity activity;

    AuthDialogListener(MeUtils utils, short userType, BaseFragmentActivity activity) {
        this.utils = utils;
        this.userType = userType;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, MeLawyerAnthenticateActivity.class);
        // The extra is stored as a short, so the receiving screen must read it with getShortExtra;
        // getIntExtra would return its default.
        intent.putExtra("userType", userType);
        activity.startActivityToBase(intent, false);
    }
}
