/*
 * Requests a lawyer's or user's profile and a lawyer's past evaluations. The listener methods
 * build an org.json body from the common user parameters plus guestUid, updateTime and optType and
 * send it through MeApi.requestJson. UserInfoCallback or SimpleUserInfoCallback then picks fields
 * from the reply for the listener. getLawyerEvaluate and getLawyerUserInfo instead serialize an
 * entity with Gson and call TaskExecutor.executeSoap directly.
 */
package com.dranonia.fabao.me.api;

import android.app.Activity;
import android.content.Context;

import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.entity.me.MeGetLawyerUserInfoIn;
import com.dranonia.fabao.order.entity.me.MeLawyerEvaluateIn;
import com.dranonia.fabao.order.entity.me.MeLawyerUserInfoOut;
import com.dranonia.net.task.ResultCallback;
import com.dranonia.net.task.TaskExecutor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class LawyerUserApi {

	/**
	 * Sent as optType by getUserInfo, getUserInfoSimple and getLawyerUserInfo alike.
	 */
	public final String optType = "4";
	/**
	 * Public and mutable, and it is the method name for getUserInfo, getUserInfoSimple and
	 * getLawyerUserInfo, so changing it redirects all three.
	 */
	public String userInfoType = "userInfo";


	/**
	 * 获取律师/用户资料
	 * 
	 * @param activity
	 * @param guestUid
	 * @param updateTime
	 * @param userInfoListener
	 */
	public void getUserInfo(Activity activity, String guestUid, long updateTime, UserInfoListener userInfoListener) {
		JSONObject json = new JSONObject();
		MeUtils.addUserParams(json, false);
		try {
			// These puts come after addUserParams, so they replace any keys of the same name that
			// it added.
			json.put("guestUid", guestUid);
			json.put("updateTime", updateTime);
			json.put("optType", optType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ResultCallback<JSONObject> callback = new UserInfoCallback(this, activity, userInfoListener);
		// A new MeApi is built per call and a dialog is shown. UserInfoCallback calls onSuccess
		// only if every required field parses.
		new MeApi(activity).requestJson(json.toString(), userInfoType, true, callback);
	}

	/**
	 * 获取律师/用户资料
	 * 
	 * @param activity
	 * @param guestUid
	 * @param updateTime
	 * @param simpleUserInfoListener
	 */
	public void getUserInfoSimple(Activity activity, String guestUid, long updateTime,
			SimpleUserInfoListener simpleUserInfoListener) {
		JSONObject json = new JSONObject();
		MeUtils.addUserParams(json, false);
		try {
			json.put("guestUid", guestUid);
			json.put("updateTime", updateTime);
			json.put("optType", optType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ResultCallback<JSONObject> callback = new SimpleUserInfoCallback(this, activity,
				simpleUserInfoListener);
		// Same request as getUserInfo, but SimpleUserInfoCallback reads a different set of fields
		// from the reply.
		new MeApi(activity).requestJson(json.toString(), userInfoType, true, callback);
	}
	
	/**
	 * onSuccess receives fields read from the reply's "userInfo" object, with location as
	 * "province-city", or "" when both parts are empty. onFailure receives the request error.
	 */
	public interface UserInfoListener {

		void onSuccess(long updateTime, String nickName, int sex,
				String headlink, String location, String description, int userType);

		void onFailure(int responseCode, int subResponseCode, String exception,
				String errorMessage);
	}

	/**
	 * Like UserInfoListener, but headlink comes from "companyHeadlink" and the name from
	 * "userName".
	 */
	public interface SimpleUserInfoListener {

		void onSuccess(long updateTime, String headlink, String userName,
					   String location, String description);

		void onFailure(int responseCode, int subResponseCode, String exception,
					   String errorMessage);
	}

	public LawyerUserApi() {
	}

	/**
	 * 获取律师以往的评价列表记录
	 * @param context
	 * @param guestUid
	 * @param startIndex 开始的index
	 * @param pageSize 请求多少条
	 * @param showDialog
	 * @param callback
	 */
	public void getLawyerEvaluate(Context context, String guestUid, String startIndex, String pageSize, boolean showDialog, ResultCallback<String> callback) {
		MeLawyerEvaluateIn in = new MeLawyerEvaluateIn();
		in.guestUid = guestUid;
		in.startIndex = startIndex;
		in.pageSize = pageSize;
		// Gson's default omits null fields, so a null startIndex or pageSize is left out of the
		// request.
		String json = new Gson().toJson(in);
		TaskExecutor httpClient = TaskExecutor.getInstance(context);
		// showDialog is passed straight through, and LawyerEvaluateCallback receives the reply.
		httpClient.executeSoap("getLawyerEvaluate", json, new LawyerEvaluateCallback(this, callback), showDialog, context);
	}
	/**
	 * 获取律师用户信息
	 * @param context
	 * @param guestUid
	 * @param updateTime 修改时间
	 * @param callback
	 */
	public void getLawyerUserInfo(Context context, String guestUid, long updateTime, ResultCallback<MeLawyerUserInfoOut> callback) {
		MeGetLawyerUserInfoIn in = new MeGetLawyerUserInfoIn();
		in.guestUid = guestUid;
		in.optType = optType;
		in.updateTime = updateTime;
		// The same Gson instance that builds the request is handed to LawyerUserInfoCallback for
		// the reply.
		Gson gson = new Gson();
		String json = gson.toJson(in);
		TaskExecutor httpClient = TaskExecutor.getInstance(context);
		httpClient.executeSoap(userInfoType, json, new LawyerUserInfoCallback(this, gson, callback), true, context);
	}
}
