/*
 * Holds the logged-in user's entity and token. getLoginInfo never returns null: it loads the first
 * personal user from the database when that is initialised, and otherwise builds a placeholder
 * with status and type 0.
 */
package com.dranonia.im.session;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.UserEntity;

public class UserSession {

	private static UserSession instance = new UserSession();

	private UserEntity loginInfo;

	private String token = "";

	public static UserSession getInstance() {
		return instance;
	}

	public void setLoginInfo(UserEntity info) {
		loginInfo = info;
	}

	public UserEntity getLoginInfo() {
		if (loginInfo == null) {
			if (DBInterface.getInstance().isInit()) {
				loginInfo = DBInterface.getInstance().getFirstUserPersonal();
			}

			if (loginInfo == null) {
				loginInfo = new UserEntity();
				loginInfo.setStatus((short)0);
				loginInfo.setUserType((short)0);
			}
		}

		return loginInfo;
	}

	/**
	 * Goes through getLoginInfo, so this call can create the placeholder entity.
	 */
	public void setOnlineStatus(int status) {
		getLoginInfo().setStatus((short)status);
	}

	/**
	 * Reads the field directly, so it returns an empty string until login info has been set or
	 * loaded.
	 */
	public String getUserId() {
		String loginID = "";
		if (loginInfo != null) {
			loginID = loginInfo.getId() + "";
		}
		return loginID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		Logger.verbose("Token : ***");
		this.token = token;
	}
}
