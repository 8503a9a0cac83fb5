/*
 * Paged transaction-record request whose constructor starts at index 0 with ten entries per page.
 */
package com.dranonia.fabao.order.entity.me;

public class MeRecordListIn extends MeBaseEntityNonSerializableEntity {

	public int startIndex;		//	开始索引
	public String pageSize;			//	每页获取的条数
	public String transactionType;//交易类型

	public MeRecordListIn() {
		this.startIndex = 0;
		this.pageSize = "10";
	}
}
