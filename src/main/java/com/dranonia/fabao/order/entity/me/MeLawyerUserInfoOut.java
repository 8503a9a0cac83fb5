/*
 * Lawyer profile response. UserInfo holds personal and office details, skills and an Evaluate of
 * total scores as text. isCheck is a boxed Integer, so it can be null, unlike the int sex, which
 * defaults to 0.
 */
package com.dranonia.fabao.order.entity.me;

public class MeLawyerUserInfoOut {

	public UserInfo userInfo;
	
	public class UserInfo{
		
		public String lawyerName;
		public String lawyerArea;
		public String lawyerProvince;
		public String lawyerCity;
		public long lawyerWorktime;
		public String lawyerHeadLink;
		public String lawyerCert;
		public String lawyerDes;
		public String lawyerOffice;
		public long updateTime;
		public Evaluate evaluate;
		public int sex;
		public Integer isCheck;
		public String[] lawyerSkill;
	}

	public class Evaluate {

		public String totleScore;
		public String totleAdditude;
		public String totleLevel;
		public String totleEfficiency;
	}
}
