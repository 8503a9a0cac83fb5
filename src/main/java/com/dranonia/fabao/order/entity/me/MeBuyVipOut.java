/*
 * Result of a VIP purchase: its serial number and end time, both as text.
 */
package com.dranonia.fabao.order.entity.me;

public class MeBuyVipOut {

	public String vipSn;
	public String endtime;
}
