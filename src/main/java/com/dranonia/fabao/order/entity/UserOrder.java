/*
 * Request body for order lists and searches; paging values are strings.
 */
package com.dranonia.fabao.order.entity;

import com.dranonia.fabao.home.entity.Wbase;

/**
 * 订单列表请求.
 */
public class UserOrder extends Wbase {
	private static final long serialVersionUID = 1L;

	public String optType;
	public String orderStatus;
	public String orderType;
	public String fuzzySelect;
	public String startIndex;
	public String pageSize;
	public String userType;
}
