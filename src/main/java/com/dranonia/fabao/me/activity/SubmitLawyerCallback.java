/*
 * Handles the reply to a lawyer authentication submission. Either outcome first closes the loading
 * dialog if it is showing, and failure then toasts and logs the message. Success sets
 * MeUtils.resultCode to 1003 and refreshMask to 1023, and copies the returned auth status and the
 * activity's realName into the UserSession login entity. It then stamps updateTime in the per-user
 * preferences and opens MeCommitSuccessActivity.
 */
package com.dranonia.fabao.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.application.IMApplication;
import com.dranonia.im.session.UserSession;
import com.dranonia.net.task.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitLawyerCallback extends ResultCallback<JSONObject> {
    final MeLawyerAnthenticateActivity activity;

    SubmitLawyerCallback(MeLawyerAnthenticateActivity meLawyerAnthenticateActivity, Context mContext) {
        super(mContext);
        this.activity = meLawyerAnthenticateActivity;
    }

    @Override
    public void onSuccess(int resultcode, int time, String message, JSONObject object) {
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        MeUtils.resultCode = 1003;
        try {
            // If userIscheck is missing, the exception is printed and MeUtils.authStatus keeps its
            // previous value, which is still copied below.
            MeUtils.authStatus = object.getInt("userIscheck");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserSession.getInstance().getLoginInfo().setAuthStatus(Short.valueOf((short) MeUtils.authStatus));
        UserSession.getInstance().getLoginInfo().setRealName(this.activity.realName);
        MeUtils.refreshMask = 1023;
        // This is the same preferences file AccountInfoCallback uses, the user id plus
        // "userInfoSp", here opened through the application context; only updateTime is changed.
        SharedPreferences.Editor fPrefsEditor = IMApplication.getContext().getSharedPreferences(UserSession.getInstance().getLoginInfo().getUserId() + "userInfoSp", Context.MODE_PRIVATE).edit();
        fPrefsEditor.putString("updateTime", String.valueOf(System.currentTimeMillis()));
        fPrefsEditor.commit();
        Intent intent = new Intent(this.activity, MeCommitSuccessActivity.class);
        // A start marker of 199 is passed on unchanged; any other value, or a missing one (default
        // -1), becomes 105.
        if (this.activity.getIntent().getIntExtra("whereStartFrom", -1) == 199) {
            intent.putExtra("whereStartFrom", 199);
        } else {
            intent.putExtra("whereStartFrom", 105);
        }
        this.activity.launchActivity(intent, true);
    }

    @Override
    public void onFailure(int resultcode, int time, String message, String errorContent) {
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        ToastUtil.showReusableToast(this.activity, message);
        Logger.d("提交失败" + message);
    }
}
