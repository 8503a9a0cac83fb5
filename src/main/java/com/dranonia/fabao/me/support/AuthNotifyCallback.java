/*
 * Completes PushNotifier.showNotification once the "isCheck" request succeeds. It stores the
 * reply's "mine" value as MeUtils.authStatus and as the session user type, and records the current
 * time as "updateTime" in the user's preferences. It then posts a notification that opens
 * MeMyAccount, carrying the owner's resultMessage and requestCode. A JSON error skips the stored
 * updates but still posts the notification.
 */
package com.dranonia.fabao.me.support;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dranonia.fabao.me.activity.MeMyAccount;
import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.notify.OrderNotifier;
import com.dranonia.im.application.IMApplication;
import com.dranonia.im.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

class AuthNotifyCallback implements ApiRequest.ApiCallback{
	final PushNotifier owner;

	AuthNotifyCallback(PushNotifier owner) {
		this.owner=owner;
	}
	@Override
	public void onSuccess(int code, int errCode, String message, JSONObject obj) {
		try {
			// The "mine" value is narrowed to short and becomes the session's user type, which
			// showNotification reads next time.
			MeUtils.authStatus = obj.getInt("mine");
			UserSession.getInstance().getLoginInfo().setUserType(Short.valueOf((short)MeUtils.authStatus));
			// Each user has their own preferences file, named userId followed by "userInfoSp".
			SharedPreferences sp = IMApplication.getContext()
					.getSharedPreferences(
							UserSession.getInstance().getLoginInfo().getUserId()
									+ "userInfoSp", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// The time is saved as decimal milliseconds, and commit writes it synchronously before
			// the notification is built.
			editor.putString("updateTime", System.currentTimeMillis()+"");
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent notficationIntent = new Intent(
				IMApplication.getContext(), MeMyAccount.class);
		// The notification id is characters 5 to 11 of the millisecond clock, which always gives
		// seven digits: 1000012345678 gives 1234567. This keeps it within int range.
		OrderNotifier.getInstance().showOrderNotification(
				IMApplication.getContext(),
				Integer.parseInt((System.currentTimeMillis() + "")
						.substring(5, 12)), notficationIntent, "认证通知",
						owner.resultMessage, owner.requestCode);
	}
	
}
