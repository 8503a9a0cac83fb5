/*
 * VIP detail response with the int fields isVip, isAction and isBefore and a list of VIP offers.
 * Each offer has a discounted and an original float price and a FreeInfo of per-service free
 * counts carried as text.
 */
package com.dranonia.fabao.order.entity.me;

import java.util.List;

public class MeVipDetailListOut {

	public int isVip;
	public int isAction;
	public int isBefore;
	public List<VipInfo> vipInfo;
	
	public class VipInfo{
		
		public String productSn;
		public float vipDiscountPrice;//购买价格
		public float vipPrice;//原价
		public int vipUnit;
		public FreeInfo freeInfo;//各个项目赠送的次数
	}
	
	public class FreeInfo {
		
		public String writ;		// 文件服务的次数
		public String consult;	// 法律咨询的次数
		public String lawsuit;	// 代理诉讼的次数
		public String attendence;
	}
}
