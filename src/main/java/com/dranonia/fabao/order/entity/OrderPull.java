/*
 * Reply to grabbing or taking an order.
 */
package com.dranonia.fabao.order.entity;

/**
 * 抢单/接单回复, 也是订单推送的内容.
 */
public class OrderPull {
	public String orderSn;
	public String caseEtime;
	public String orderId;
	public String orderUserId;
	/** "0" 抢单, "2" 订单更新 */
	public String grabStatus;
	public String grabMessage;
}
