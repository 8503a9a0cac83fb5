package com.dranonia.net.task;

/**
 * The failure half of ResultCallback: a reply handed on as text is a failure. It is an interface
 * so that a ResultCallback<String> does not inherit two onResult methods of one signature (there
 * the typed onResult takes both and tells them apart by status and errorCode).
 */
public interface FailureCallback {

	default void onResult(int status, int errCode, String message, String error) {
		onFailure(status, errCode, message, error);
	}

	void onFailure(int status, int errCode, String message, String error);
}
