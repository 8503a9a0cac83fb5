/*
 * Pulls the resultStatus value out of a payment result string so callers can check the outcome.
 */
package com.dranonia.fabao.me.alipay;

import android.text.TextUtils;

/**
 * The text Alipay's PayTask.pay answers: "resultStatus={..};result={..};memo={..}". Only the
 * status is read.
 */
public class PayResult {
	private final String rawResult;
	private String resultStatus;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	/**
	 * Must run before getResultStatus, which stays null until a part matches. For example,
	 * "resultStatus={42};memo={}" yields "42", and an empty input leaves null.
	 */
	public void parse() {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
