/*
 * Handles the server reply to an avatar image upload for MeMyAccount. A non-empty returned URL is
 * written to the logged-in user's info in LoginManager and in UserSession, then saved through
 * DBInterface. The account's uploadPending flag gates the success log and all of the failure
 * handling.
 */
package com.dranonia.fabao.me.activity;

import android.content.Context;
import android.text.TextUtils;

import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.entity.UploadWeb;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.session.UserSession;
import com.dranonia.net.task.ResultCallback;

import java.io.File;

class AccountAvatarUploadCallback extends ResultCallback<UploadWeb.Upload> {
    final MeMyAccount account;
    /**
     * Local path of the uploaded image; the file there is deleted when the upload fails while
     * uploadPending is set.
     */
    private final String filePath;

    AccountAvatarUploadCallback(MeMyAccount meMyAccount, Context mContext, String path) {
        super(mContext);
        this.account = meMyAccount;
        this.filePath = path;
    }

    @Override
    public void onSuccess(int resultcode, int time, String message, UploadWeb.Upload object) {
        // An empty or missing URL leaves the stored avatar untouched, but the pending log below
        // still runs.
        if (!TextUtils.isEmpty(object.url)) {
            LoginManager.getInstance().getUserInfo().setAvatar(object.url);
            UserEntity entity = UserSession.getInstance().getLoginInfo();
            entity.setAvatarUrl(object.url);
            if (entity != null) {
                DBInterface.getInstance().updateUserPersonal(entity);
            }
        }
        if (this.account.uploadPending) {
            Logger.d("图片上传成功提示信息：" + message);
        }
    }

    @Override
    public void onFailure(int resultcode, int time, String message, String errorContent) {
        if (this.account.uploadPending) {
            ToastUtil.showReusableToast(this.account, "图片上传失败");
            new File(this.filePath).delete();
            MeUtils.hasData = true;
        }
    }
}
