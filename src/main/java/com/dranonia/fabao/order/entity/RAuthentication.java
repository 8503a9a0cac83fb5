package com.dranonia.fabao.order.entity;

/**
 * 认证状态查询回复: mine 为认证状态.
 */
public class RAuthentication {
	public int mine;
}
