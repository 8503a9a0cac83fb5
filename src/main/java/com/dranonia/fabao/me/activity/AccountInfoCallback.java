/*
 * Fills MeMyAccount's infoArray from the "userInfo" object of a profile response, then refreshes
 * the account screen and caches the array in per-user SharedPreferences. Along the way it copies
 * the description, auth status and phone into the UserSession login entity, saves that entity
 * through DBInterface, and sets the shared MeUtils fields resultCode, authStatus and pendingCount.
 * A missing required key throws JSONException, which is printed and stops the update at that
 * point, so slots already written stay and the cache is not saved.
 */
package com.dranonia.fabao.me.activity;

import android.content.Context;
import android.text.TextUtils;

import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;
import com.dranonia.net.task.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AccountInfoCallback extends ResultCallback<JSONObject> {
    final MeMyAccount account;

    AccountInfoCallback(MeMyAccount meMyAccount, Context mContext) {
        super(mContext);
        this.account = meMyAccount;
    }

    @Override
    public void onSuccess(int resultcode, int time, String message, JSONObject object) {
        try {
            int i;
            JSONObject userInfo = object.getJSONObject("userInfo");
            if (userInfo != null && userInfo.length() != 0) {
                this.account.infoArray[0] = userInfo.getString("userName");
                this.account.infoArray[1] = userInfo.getString("userDescription");
                // The server description only fills an empty local one, and MeUtils.resultCode is
                // set to 1005 when that happens.
                if (TextUtils.isEmpty(UserSession.getInstance().getLoginInfo().getDescription())) {
                    UserSession.getInstance().getLoginInfo().setDescription(userInfo.getString("userDescription"));
                    MeUtils.resultCode = 1005;
                }
                // Slot 3 holds the company industry for accountType 1 and a gender label
                // otherwise: userSex 1 gives 男, 2 gives 女, and any other value gives an empty
                // string.
                if (this.account.accountType == 1) {
                    this.account.infoArray[3] = userInfo.getString("companyIndustry");
                } else {
                    switch (userInfo.getInt("userSex")) {
                        case 1:
                            this.account.infoArray[3] = "男";
                            break;
                        case 2:
                            this.account.infoArray[3] = "女";
                            break;
                        default:
                            this.account.infoArray[3] = "";
                            break;
                    }
                }
                this.account.infoArray[4] = new StringBuilder(String.valueOf(userInfo.getString("userProvince"))).append("-").append(userInfo.getString("userCity")).toString();
                // When both parts are empty only the separator is left, e.g. "" + "-" + "" is "-"
                // of length 1, which is shown as blank instead.
                if (this.account.infoArray[4].length() == 1) {
                    this.account.infoArray[4] = "";
                }
                this.account.infoArray[5] = userInfo.getString("userEmail");
                // userIscheck and userPhone are optional and default to 0 and an empty string.
                MeUtils.authStatus = userInfo.optInt("userIscheck", 0);
                UserEntity entity = UserSession.getInstance().getLoginInfo();
                entity.setAuthStatus(Short.valueOf((short) MeUtils.authStatus));
                entity.setPhone(userInfo.optString("userPhone", ""));
                DBInterface.getInstance().updateUserPersonal(entity);
                this.account.refreshAccount();
                // The membership label is only set for account types other than 2 and 3; userIsvip
                // 1 shows R.string.vip and any other value shows the general member text.
                if (!(this.account.accountType == 2 || this.account.accountType == 3)) {
                    MeUtils.pendingCount = userInfo.getInt("userIsvip");
                    if (MeUtils.pendingCount == 1) {
                        this.account.vipText.setText(R.string.vip);
                    } else {
                        this.account.vipText.setText(R.string.general_member_0);
                    }
                }
                Logger.d(this.account.infoArray.toString());
                this.account.refreshDisplay();
                // The preferences file is named by the user id followed by "userInfoSp"; slot i
                // goes under key "userInfoSp" + i, and updateTime falls back to the current time
                // in milliseconds.
                this.account.prefsEditor = this.account.getSharedPreferences(UserSession.getInstance().getLoginInfo().getUserId() + "userInfoSp", Context.MODE_PRIVATE).edit();
                for (i = 0; i < this.account.infoArray.length; i++) {
                    this.account.prefsEditor.putString("userInfoSp" + i, this.account.infoArray[i]);
                }
                this.account.prefsEditor.putString("updateTime", userInfo.optString("updateTime", String.valueOf(System.currentTimeMillis())));
                // commit writes synchronously; SubmitLawyerCallback later overwrites updateTime in
                // this same preferences file.
                this.account.prefsEditor.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int resultcode, int time, String message, String errorContent) {
        ToastUtil.showReusableToast(this.account, message);
    }
}
