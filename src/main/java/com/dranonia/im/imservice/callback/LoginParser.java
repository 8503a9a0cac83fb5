/*
 * Builds a LoginResponse from the server's login JSON. Optional getters are used, so absent keys
 * fall back to 0, an empty string or the defaults given in each call.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.protocol.LoginResponse;
import com.dranonia.im.convert.ProtoBeanConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser {

	private static LoginParser instance = new LoginParser();

	public static LoginParser getInstance() {
		return instance;
	}

	public LoginResponse parseLoginResponse(String body) {
		LoginResponse res = new LoginResponse();

		try {
			JSONObject json = new JSONObject(body);

			// A missing server_time falls back to the device clock in Unix seconds.
			res.serverTime = json.optInt("server_time",(int) (System.currentTimeMillis()/1000));
			res.resultCode = json.optInt("result_code");
			res.resultString = json.optString("result_string");
			res.onlineStatus = json.optInt("online_status");
			res.userToken = json.optString("user_token");
			res.versionMax = json.optString("version_max");
			res.versionDownload = json.optString("version_download");
			res.versionFilesize = json.optString("version_filesize", "0");
			// user_info is read only when it is present and not JSON null; otherwise userInfo and
			// userIsCheck keep their defaults.
			if (!json.isNull("user_info")) {
				JSONObject userInfo = json.getJSONObject("user_info");
				res.userInfo = ProtoBeanConverter.parseUserEntity(userInfo,0);
				res.userIsCheck =userInfo.optInt("user_ischeck");
			}

			Logger.info("login json analys success");
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.info("analysLoginJson # login json error");
		}

		return res;
	}

}
