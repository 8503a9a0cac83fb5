/*
 * Holds a list of advertisement banners (id, image, link) and a list of news items; every value,
 * even the view count, is a string.
 */
package com.dranonia.fabao.home.entity;

import java.util.ArrayList;

public class FabaoNew {
	
	public ArrayList<mAdvertisement> Advertisement;
	
	public class mAdvertisement{
		public String advertising_id;
		public String image_url;
		public String image_link;
	}
	
	public ArrayList<fNew> news;

	public class fNew{
		public String content_id;
		public String title;
		public String txt;
		public String type_img;
		public String views;
		public String release_date;
		public String url;
	} 
}
