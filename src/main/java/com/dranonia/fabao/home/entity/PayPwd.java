/*
 * Gets userToken and userUid from Wbase when constructed, alongside the password.
 */
package com.dranonia.fabao.home.entity;

/**
 * 支付密码校验请求.
 */
public class PayPwd extends Wbase {
	private static final long serialVersionUID = 1L;

	public String password;
}
