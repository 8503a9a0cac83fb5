/*
 * Collects evaluation items in one public list. putEvaluateData appends a batch, or adopts the
 * given list itself when the field is null, and getEvaluateSize reports zero for a null list.
 */
package com.dranonia.im.ui.entity;

import java.util.ArrayList;
import java.util.List;

public class EvaluateData {
	public List<EvaluateDataItem> lawyerEvaluate = new ArrayList<EvaluateDataItem>();

	public int getEvaluateSize() {
		return this.lawyerEvaluate == null ? 0 : this.lawyerEvaluate.size();
	}

	public void putEvaluateData(List<EvaluateDataItem> lawyerEvaluate) {
		if (this.lawyerEvaluate == null) {
			this.lawyerEvaluate = lawyerEvaluate;
		} else {
			this.lawyerEvaluate.addAll(lawyerEvaluate);
		}
	}
}
