/*
 * Reply with new-order counts, in total and per case type.
 */
package com.dranonia.fabao.order.entity;

import java.util.List;

/**
 * 各案件类型的新订单数.
 */
public class OrderNum {
	public int total;
	public List<TypeCount> caseTypeCount;

	public static class TypeCount {
		public String caseType;
		public int count;
	}
}
