package com.dranonia.fabao.home.fragment;

import android.content.Context;

import com.dranonia.fabao.order.entity.OrderNum;
import com.dranonia.net.task.ResultCallback;

/**
 * Case counts of the grab rows. The rows one to four are attendance (case type 3), legal advice
 * (1), document writing (4) and lawsuit (2).
 */
class WbaseCallback extends ResultCallback<OrderNum> {
	private static final String[] ROW_CASE_TYPES = { "3", "1", "4", "2" };

	WbaseCallback(FabaoOrderFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int status, int errCode, String message, OrderNum result) {
		for (int i = 0; i < ROW_CASE_TYPES.length; i++) {
			int count = 0;
			if (result.caseTypeCount != null) {
				for (OrderNum.TypeCount typeCount : result.caseTypeCount) {
					if (ROW_CASE_TYPES[i].equals(typeCount.caseType)) {
						count = typeCount.count;
					}
				}
			}
			this.fragment.orderNumTexts[i].setText(String.valueOf(count));
		}
	}

	final FabaoOrderFragment fragment;
}
