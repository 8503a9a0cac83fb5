/*
 * Maps the profile reply for getUserInfo onto UserInfoListener. The JSONObject overload reads the
 * "userInfo" object and calls onSuccess, and the String overload passes the request error to
 * onFailure.
 */
package com.dranonia.fabao.me.api;

import android.content.Context;

import com.dranonia.net.task.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback extends ResultCallback<JSONObject> {
	final LawyerUserApi owner;
	private final LawyerUserApi.UserInfoListener listener;

	UserInfoCallback(LawyerUserApi owner, Context context, LawyerUserApi.UserInfoListener listener) {
		super(context);
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onResult(int responseCode, int subResponseCode, String exception, JSONObject json) {
		try {
			JSONObject userInfo = json.getJSONObject("userInfo");
			// Same location rule as the simple callback: two empty parts give "-" and become "",
			// while "Zhejiang" and "Hangzhou" give "Zhejiang-Hangzhou".
			String location = userInfo.getString("userProvince") + "-" + userInfo.getString("userCity");
			location = location.length() == 1 ? "" : location;
			String description = userInfo.getString("userDescription");
			String headlink = userInfo.getString("userHeadlink");
			// optInt makes sex optional and yields 0 when it is absent, while userType and the
			// string fields are required.
			int sex = userInfo.optInt("sex");
			String nickName = userInfo.getString("nickName");
			long updateTime = userInfo.getLong("updateTime");
			int userType = userInfo.getInt("userType");
			listener.onSuccess(updateTime, nickName, sex, headlink, location, description, userType);
		} catch (JSONException e) {
			// Any required field missing ends the call here, so the listener hears nothing for
			// that reply.
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(int responseCode, int subResponseCode, String exception, String exceptionData) {
		listener.onFailure(responseCode, subResponseCode, exception, exceptionData);
	}
}
