/*
 * Sorts ImageMessage objects newest first by update time, with ties broken by descending id;
 * compare casts both arguments, so any other type throws ClassCastException.
 */
package com.dranonia.im.imservice.entity;

import java.util.Comparator;

class MessageOrderComparator implements Comparator {
	@Override
	public int compare(Object obj, Object otherObj) {

		ImageMessage msg1 = (ImageMessage) obj;
		ImageMessage msg2 = (ImageMessage) otherObj;
		return this.compareMessages(msg1, msg2);
	}

	/*
	 * 比较两个消息的顺序：先按更新时间倒序，相同时按id倒序
	 */
	public int compareMessages(ImageMessage msg1, ImageMessage msg2) {
		Integer order1 = msg1.getUpdated();
		Integer order2 = msg2.getUpdated();

		// On equal update times the larger id comes first, e.g. ids 5 and 9 give 9 then 5.
		if (order1.equals(order2)) {
			return msg2.getId().compareTo(msg1.getId());
		} else {
			return order2.compareTo(order1);
		}

	}
}
