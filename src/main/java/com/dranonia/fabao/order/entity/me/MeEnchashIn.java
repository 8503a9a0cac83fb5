/*
 * Serializable withdrawal request with bank details and a password. The constructor sets billMoney
 * to "0", so it is not null unless reassigned.
 */
package com.dranonia.fabao.order.entity.me;

import java.io.Serializable;

public class MeEnchashIn extends MeBaseEntity implements Serializable{
	
	private static final long serialVersionUID = -7024183958822665520L;
	
	public String drawCash;
	public String billMoney;
	public String bankName;
	public int drawType;
	public String bankNum;
	public String password;

	public MeEnchashIn() {
		billMoney = "0";
	}
}
