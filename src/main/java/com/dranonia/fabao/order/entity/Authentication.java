/*
 * Request body for querying a guest's authentication status.
 */
package com.dranonia.fabao.order.entity;

import com.dranonia.fabao.home.entity.Wbase;

/**
 * 认证状态查询请求.
 */
public class Authentication extends Wbase {
	private static final long serialVersionUID = 1L;

	public String guestUid;
}
