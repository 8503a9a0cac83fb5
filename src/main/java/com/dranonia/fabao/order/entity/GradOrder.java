/*
 * Request body for a lawyer grabbing an order; it carries the lawyer uid, user uid and order id.
 */
package com.dranonia.fabao.order.entity;

import com.dranonia.fabao.home.entity.Wbase;

/**
 * 律师抢单请求.
 */
public class GradOrder extends Wbase {
	private static final long serialVersionUID = 1L;

	public String grabLawyeruid;
	public String grabUseruid;
	public String grabOrderid;
}
