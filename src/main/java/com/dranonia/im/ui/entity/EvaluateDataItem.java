/*
 * Plain holder for one evaluation entry: a time value, a nickname, text, a numeric score and a
 * printable summary.
 */
package com.dranonia.im.ui.entity;

public class EvaluateDataItem {
	public long createTime;
	public String nickName;
	public String context;
	public double score;

	@Override
	public String toString() {
		return "EvaluateDatas [createTime=" + createTime + ", nickName="
				+ nickName + ", context=" + context + ", score=" + score + "]";
	}

}
