package com.dranonia.fabao.me.api;

/** The error code and message of a failed ApiRequest. */
public class CommonMessage {
	public final int code;
	public final String message;

	public CommonMessage(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
