/*
 * Inherits the session token and user id from Wbase, so every instance carries them.
 */
package com.dranonia.fabao.home.entity;

/**
 * 免费额度: 请求 orderType; 回复剩余次数、免费价值和余额.
 */
public class FreeOrder extends Wbase {
	private static final long serialVersionUID = 1L;

	public String orderType;
	public int freeRemainder;
	public int maxFreeWorth;
	public String walletCash;
}
