/*
 * Turns a push payload into a system notification. The constructor parses the JSON, keeping
 * resultStatus (default -1), resultMessage and requestCode for the later calls. showNotification
 * rewrites the message for statuses 12 and 13 and sends an "isCheck" request, whose
 * AuthNotifyCallback posts the notice. showNotice posts a VIP-expiry notice. notifyMain refreshes
 * the main screen's me fragment and posts a payment, withdrawal, order or VIP notice chosen by
 * status.
 */
package com.dranonia.fabao.me.support;

import android.content.Intent;

import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.fabao.me.activity.MeBusinessIncomeActivity;
import com.dranonia.fabao.me.activity.MeJoinMemberActivity;
import com.dranonia.fabao.me.activity.MeWalletActivity;
import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.order.notify.OrderNotifier;
import com.dranonia.im.application.IMApplication;
import com.dranonia.im.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifier {
	private int resultStatus;
	/**
	 * resultMessage and requestCode are package-visible because AuthNotifyCallback reads them when
	 * the request returns.
	 */
	String resultMessage;
	int requestCode;

	public PushNotifier(String response, int requestCode)
			throws JSONException {
		// Invalid JSON throws from the constructor, so no notifier exists for an unparsable
		// payload.
		JSONObject obj = new JSONObject(response);
		resultStatus = obj.optInt("resultStatus", -1);
		resultMessage = obj.optString("resultMessage", "");
		this.requestCode = requestCode;
	}

	public void showNotification() throws JSONException {
		short userType = UserSession.getInstance().getLoginInfo()
				.getUserType();
		// User types 0 and 1 get neither a notification nor a request.
		if (userType == 0 || userType == 1) {
			return;
		}
		switch (resultStatus) {
		case 12:
			resultMessage="认证成功，可以抢单啦！";
			break;
		case 13:
			resultMessage="认证失败，资料未通过认证。";
			break;
		default:
			break;
		}
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("guestUid", UserSession.getInstance()
					.getLoginInfo().getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request carries the logged-in user's id as "guestUid". AuthNotifyCallback posts the
		// notice from onSuccess, after updating the stored user type.
		new ApiRequest(IMApplication.getContext(),
				jsonParams, "isCheck", Boolean.valueOf(false), false, new AuthNotifyCallback(this));
	}

	public void showNotice() {
		Intent intent = new Intent(IMApplication.getContext(),
				MeJoinMemberActivity.class);
		// The notification id is taken from the clock the same way as in AuthNotifyCallback.
		OrderNotifier.getInstance().showOrderNotification(
				IMApplication.getContext(),
				Integer.parseInt((System.currentTimeMillis() + "")
						.substring(5, 12)), intent, "VIP即将到期通知",
				resultMessage, requestCode);
	}

	public void notifyMain(MainActivity_Fabao mActivity) {
		// A null activity skips the refresh, but the notification is still posted.
		if (mActivity != null) {
			mActivity.meFragment.refresh();
		}
		Intent notficationIntent = null;
		String sbTitle = "";
		// Statuses 6 to 9 open the wallet, 10 and 11 the business income screen, 18 an intent with
		// no component, and 19 the join-member screen. Statuses 18 and 19 also replace the
		// message.
		switch (resultStatus) {
		case 6:
		case 7:
		case 8:
		case 9:
			notficationIntent = new Intent(
					IMApplication.getContext(), MeWalletActivity.class);
			sbTitle = "支付通知";
			break;
		case 10:
		case 11:// 提现状态通知
			notficationIntent = new Intent(
					IMApplication.getContext(), MeBusinessIncomeActivity.class);
			sbTitle = "提现通知";
			break;
		case 18:
			sbTitle = "订单通知";
			notficationIntent = new Intent();
			resultMessage="订单生成失败";
			break;
		case 19:
			sbTitle = "VIP通知";
			resultMessage="购买vip失败";
			notficationIntent = new Intent(
					IMApplication.getContext(), MeJoinMemberActivity.class);
			break;
		}
		OrderNotifier.getInstance().showOrderNotification(
				IMApplication.getContext(),
				Integer.parseInt((System.currentTimeMillis() + "")
						.substring(5, 12)), notficationIntent, sbTitle,
				resultMessage, requestCode);

	}

}
