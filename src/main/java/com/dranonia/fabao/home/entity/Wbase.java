/*
 * Base of the request objects: each instance copies the current token and user id from UserSession
 * when it is constructed.
 */
package com.dranonia.fabao.home.entity;

import com.dranonia.im.session.UserSession;

import java.io.Serializable;

/**
 * 请求基类: 每个请求都带上当前会话的 userToken 和 userUid.
 */
public class Wbase implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Read once when the object is built, so a request created before login or a token change
	 * keeps the old values unless the setters reset them.
	 */
	public String userToken = UserSession.getInstance().getToken();
	public String userUid = UserSession.getInstance().getUserId();

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getUserUid() {
		return userUid;
	}

	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}
}
