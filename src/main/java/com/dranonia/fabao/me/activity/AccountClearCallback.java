/*
 * Reacts to a JSON request made from MeMyAccount: success clears the activity's accountDialog
 * reference by setting it to null, and failure shows the server message as a toast.
 */
package com.dranonia.fabao.me.activity;

import android.content.Context;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

import org.json.JSONObject;

class AccountClearCallback extends ResultCallback<JSONObject> {
    final MeMyAccount account;

    AccountClearCallback(MeMyAccount meMyAccount, Context mContext) {
        super(mContext);
        this.account = meMyAccount;
    }

    @Override
    public void onSuccess(int resultcode, int time, String message, JSONObject object) {
        this.account.accountDialog = null;
    }

    @Override
    public void onFailure(int resultcode, int time, String message, String errorContent) {
        ToastUtil.showReusableToast(this.account, message);
    }
}
