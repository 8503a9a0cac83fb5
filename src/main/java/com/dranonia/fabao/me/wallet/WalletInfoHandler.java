/*
 * Applies the getMeInfo reply requested by MeUtils.loadMeInfo: fields of the meRes object update
 * the session's login info, the static MeUtils wallet fields and the pay-password state, and the
 * login info is then saved through DBInterface.
 */
package com.dranonia.fabao.me.wallet;

import com.dranonia.config.AppConfig;
import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

class WalletInfoHandler implements ApiRequest.ApiCallback
{

    final MeUtils utils;

    WalletInfoHandler(MeUtils utils)
    {
        this.utils = utils;
    }

    @Override
	public void onSuccess(int code, int errCode, String message, JSONObject result)
    {
        UserEntity loginInfo = UserSession.getInstance().getLoginInfo();

        try
		{
			JSONObject meRes = result.getJSONObject("meRes");

            loginInfo.setUserName(meRes.optString("userName"));

            // These fields are static on MeUtils, so writing through utils updates the values
            // every screen reads.
            utils.walletCash = meRes.optString("walletCash");
            // Truncates to a whole number, e.g. "12.8" becomes "12". An absent or null key yields
            // NaN, which becomes "0".
            utils.walletCoin = Double.valueOf(meRes.optDouble(("walletCoin"))).intValue()+"";
            utils.walletNowCash = meRes.optString("walletNowCash");
            // Score values are truncated the same way as walletCoin.
            utils.walletNowScore = Double.valueOf(meRes.optDouble("walletNowscore")).intValue() + "";
            utils.walletAidScore = Double.valueOf(meRes.optDouble("walletAidscore")).intValue() + "";
            utils.walletScore = meRes.optString("walletScore");
            loginInfo.setWalletCash(meRes.optString("walletCash"));
            loginInfo.setExistPwd(meRes.optString("existPwd"));
            // Feeds checkPayPasswordSet, which stops actions when this is 0.
            utils.payPasswordState = Integer.valueOf(meRes.optString("existPwd"));
            DBInterface.getInstance().updateUserPersonal(loginInfo);
        } catch (JSONException e)
		{
            e.printStackTrace();
        }
        // These run after the try block, so they are set even when meRes is missing or malformed.
        AppConfig.verbose = false;
		utils.refreshMask = 1023;
    }
}
