package com.dranonia.fabao.me.wallet;

import com.dranonia.fabao.me.fragment.MyDialogFragment;

/**
 * The "under review" dialog only informs; confirming just closes it.
 */
class UnderCheckDialogListener implements MyDialogFragment.DialogCallback {
    final MeUtils utils;

    UnderCheckDialogListener(MeUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onConfirm() {
    }
}
