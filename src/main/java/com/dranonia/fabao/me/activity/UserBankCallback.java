/*
 * Fills the bank card section of MeEnchashmentActivity from a "userBank" JSON object, storing the
 * name and code in the activity's bankName and bankCardNo. Unlike LawyerBankCallback, it requires
 * "bankBkname". An empty code shows an invalid-card toast instead of the number and logo.
 */
package com.dranonia.fabao.me.activity;

import android.text.TextUtils;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;

import org.json.JSONException;
import org.json.JSONObject;

class UserBankCallback implements ApiRequest.ApiCallback{
	
	final MeEnchashmentActivity activity;
	
	UserBankCallback(MeEnchashmentActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onSuccess(int code, int errCode, String message, JSONObject obj) {
		try {
			obj = obj.getJSONObject("userBank");
			// getString throws when the name is absent, so bankName and all views keep their
			// earlier values.
			activity.bankName = obj.getString("bankBkname");
			activity.bankNameView.setText(activity.bankName);
			// The "000000" default applies only when the key is absent. A key present with an
			// empty value yields "" and takes the toast branch.
			activity.bankCardNo = obj.optString("bankBkcode", "000000");
			if(TextUtils.isEmpty(activity.bankCardNo)){
				ToastUtil.showReusableToast(activity,
						activity.getString(R.string.invalid_banck));
			}else{
				String lastNumber=new StringBuilder(activity.getResources().getString(R.string.last_foure_NO)).append(
						activity.bankCardNo.substring(activity.bankCardNo.length()-4)).toString();
				activity.bankCardNoView.setText(lastNumber);
				activity.bankLogoView.setImageResource(MeUtils.getBankLogoId(activity,activity.bankName));
			}
		} catch (JSONException e) {
		e.printStackTrace();
	}
    }

}
