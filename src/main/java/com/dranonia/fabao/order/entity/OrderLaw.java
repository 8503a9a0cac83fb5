/*
 * Reply with the lawyers who grabbed an order, along with the grab status.
 */
package com.dranonia.fabao.order.entity;

import java.util.List;

/**
 * 抢单律师列表.
 */
public class OrderLaw {
	public String grabStatus;
	/**
	 * This may be null; LawLoadCallback checks it before copying.
	 */
	public List<SelLaw> lawyers;

	/**
	 * One lawyer row: its server fields are public strings, and the two client-only flags are
	 * private with accessors.
	 */
	public static class SelLaw {
		public String lawyerUid;
		public String lawyerName;
		public String heaklink;
		public String lawyerOffice;
		public String skillName;
		public String workYear;
		public String age;
		public String address;
		public String description;
		/** 客户端状态: 展开全部描述 / 已选中 */
		private boolean all;
		/**
		 * LawItemClickListener reads this flag to decide between picking and dropping a lawyer.
		 */
		private boolean sel;

		public String getLawyerUid() {
			return lawyerUid;
		}

		public String getLawyerName() {
			return lawyerName;
		}

		public String getHeaklink() {
			return heaklink;
		}

		public String getLawyerOffice() {
			return lawyerOffice;
		}

		public String getSkillName() {
			return skillName;
		}

		public String getWorkYear() {
			return workYear;
		}

		public String getAge() {
			return age;
		}

		public String getAddress() {
			return address;
		}

		public String getDescription() {
			return description;
		}

		public boolean isAll() {
			return all;
		}

		public void setAll(boolean all) {
			this.all = all;
		}

		public boolean isSel() {
			return sel;
		}

		public void setSel(boolean sel) {
			this.sel = sel;
		}
	}
}
