/*
 * Closes the add-card screen once the server accepts the new card, and hands that card back to
 * whichever screen started it for a result.
 */
package com.dranonia.fabao.me.activity;

import android.app.Activity;
import android.content.Intent;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.publics.logging.ToastUtil;

import org.json.JSONObject;

/**
 * A card was added: the caller gets its bank name and number with RESULT_OK, and the screen closes.
 */
class AddBankCardCallback implements ApiRequest.ApiCallback {
    final MeAddBankCardActiviy activity;
    private final String bankNo;
    private final String bankName;

    AddBankCardCallback(MeAddBankCardActiviy activity, String bankNo, String bankName) {
        this.activity = activity;
        this.bankNo = bankNo;
        this.bankName = bankName;
    }

    @Override
    public void onSuccess(int code, int errCode, String message, JSONObject object) {
        // The result reuses the intent that launched this screen, so any extras the caller put in
        // come back along with the two new ones.
        Intent intent = activity.getIntent();
        intent.putExtra("bankname", bankName);
        intent.putExtra("bankcardNO", bankNo);
        // setResult has to come before finish, or the caller's onActivityResult may not see
        // RESULT_OK.
        activity.setResult(Activity.RESULT_OK, intent);
        ToastUtil.showReusableToast(activity, "添加成功");
        activity.finish();
    }
}
