/*
 * Maps the profile reply for getUserInfoSimple onto SimpleUserInfoListener. The JSONObject
 * overload reads fields from the "userInfo" object and calls onSuccess, and the String overload
 * passes the error to onFailure.
 */
package com.dranonia.fabao.me.api;

import android.content.Context;

import com.dranonia.net.task.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SimpleUserInfoCallback extends ResultCallback<JSONObject> {
	final LawyerUserApi owner;
	private final LawyerUserApi.SimpleUserInfoListener listener;

	SimpleUserInfoCallback(LawyerUserApi owner, Context context, LawyerUserApi.SimpleUserInfoListener listener) {
		super(context);
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onResult(int responseCode, int subResponseCode, String exception, JSONObject json) {
		try {
			JSONObject userInfo = json.getJSONObject("userInfo");
			// "Zhejiang" and "Hangzhou" give "Zhejiang-Hangzhou", while two empty strings give
			// "-", whose length of 1 turns it into "". One empty side keeps the dash, as in
			// "Zhejiang-".
			String location = userInfo.getString("userProvince") + "-" + userInfo.getString("userCity");
			location = location.length() == 1 ? "" : location;
			String description = userInfo.getString("userDescription");
			String userName = userInfo.getString("userName");
			// The picture link comes from "companyHeadlink" here, not "userHeadlink" as in
			// UserInfoCallback.
			String headlink = userInfo.getString("companyHeadlink");
			long updateTime = userInfo.getLong("updateTime");
			listener.onSuccess(updateTime, headlink, userName, location, description);
		} catch (JSONException e) {
			// A missing "userInfo" or field ends here, where the error is printed and the listener
			// gets neither onSuccess nor onFailure.
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(int responseCode, int subResponseCode, String exception, String exceptionData) {
		listener.onFailure(responseCode, subResponseCode, exception, exceptionData);
	}
}
