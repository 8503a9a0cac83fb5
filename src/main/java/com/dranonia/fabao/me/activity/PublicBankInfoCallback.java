/*
 * Fills the public bank card screen's views from the reply's lawyerBank object.
 */
package com.dranonia.fabao.me.activity;

import android.text.TextUtils;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.wallet.MeUtils;

import org.json.JSONObject;

/**
 * Shows the law firm's public account from the "lawyerBank" reply.
 */
class PublicBankInfoCallback implements ApiRequest.ApiCallback {
	final MePublicBankCardActivity activity;

	PublicBankInfoCallback(MePublicBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, int errCode, String message, JSONObject obj) {
		JSONObject bank = obj.optJSONObject("lawyerBank");
		// Without that object, the views keep whatever they showed before.
		if (bank == null) {
			return;
		}
		// optString without a default gives an empty string for an absent key, so a missing field
		// blanks its view.
		activity.officeName.setText(bank.optString("officeName"));
		activity.officeTelephone.setText(bank.optString("officeTelephone"));
		activity.officeBankcard.setText(bank.optString("officeBankcard"));
		String name = bank.optString("bankName");
		activity.bankName.setText(name);
		// An empty name looks up no logo.
		if (!TextUtils.isEmpty(name)) {
			activity.bankLogo.setImageResource(MeUtils.getBankLogoId(activity, name));
		}
	}
}
