/*
 * Serializable withdrawal response with company config and cash amounts. Config is an inner class,
 * so serializing it also writes its enclosing MeEnchashOut, which works because that class is
 * Serializable too.
 */
package com.dranonia.fabao.order.entity.me;

import java.io.Serializable;

public class MeEnchashOut implements Serializable {
	
	private static final long serialVersionUID = -8423539304922256881L;
	
	public Config config;
	public String billCash;
	public String drawCash;
	
	
	public class Config implements Serializable{
		
		private static final long serialVersionUID = -1535138170243342107L;
		
		public String companyName;
		public String receiverName;
		public String receiverTel;
		public String companyAddress;
		
	}
}
