/*
 * Response listing ads, each with an image link and an image URL.
 */
package com.dranonia.fabao.order.entity.me;

import java.util.List;

public class MeBuyVipAdsOut {

	public List<AdvertisementObject> Advertisement;
	
	public class AdvertisementObject{
		
		public String image_link;
		public String image_url;
	}
}
