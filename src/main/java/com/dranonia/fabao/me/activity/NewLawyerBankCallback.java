/*
 * Fills the withdrawal screen's bank views from the lawyer's bank reply: the name, the card code
 * kept on the screen, the code's last four digits after a label, and the bank's logo.
 */
package com.dranonia.fabao.me.activity;

import android.text.TextUtils;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.mfc.R;

import org.json.JSONException;
import org.json.JSONObject;

class NewLawyerBankCallback implements ApiRequest.ApiCallback{
	
	final MeEnchashmentActivityNew activity;
	
	NewLawyerBankCallback(MeEnchashmentActivityNew activity) {
		this.activity=activity;
	}

	@Override
	public void onSuccess(int code, int errCode, String message, JSONObject obj) {
		try {
			// A reply without lawyerBank throws here, so the catch leaves every view unchanged.
			obj = obj.getJSONObject("lawyerBank");
			String bankName= obj.optString("lawyerBankname","");
			activity.bankNameView.setText(bankName);
			activity.bankCardNo=obj.optString("lawyerBankcode","");
			// For code 6222001234 the view shows the label and then 1234.
			if(!TextUtils.isEmpty(activity.bankCardNo)){
				String lastNumber=new StringBuilder(activity.getResources().getString(R.string.last_foure_NO)).append(
						activity.bankCardNo.substring(activity.bankCardNo.length()-4)).toString();
				activity.bankCardNoView.setText(lastNumber);
			}
			if(!TextUtils.isEmpty(bankName)){
				activity.bankLogoView.setImageResource(MeUtils.getBankLogoId(activity,bankName));
			}
		} catch (JSONException e) {
		e.printStackTrace();
	}
    }
}
