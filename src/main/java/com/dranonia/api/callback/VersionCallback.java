/*
 * Reads a successful version-check reply and passes the caller either a download URL or null.
 * Error codes forward the raw text.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCallback extends AjaxJsonCallback {
	final OrderApi owner;
	private final ResultCallback callback;

	VersionCallback(final OrderApi versionInfo, final ResultCallback callback) {
		owner = versionInfo;
		this.callback = callback;
	}

	@Override
	public void onResult(final String result, final String requestId,
			final int code, final int statusCode) {
		if (code == 0) {
			String downloadUrl = null;
			String versionurl = "";
			String versionCheck = "";
			try {
				final JSONObject obj = new JSONObject(result);
				// The "version" member must be present and contain JSON text. If it is missing or
				// unparseable, a JSONException is thrown, and the URL stays null.
				final JSONObject version = new JSONObject(obj
						.getString("version"));
				if (!version.isNull("versionUrl")) {
					versionurl = version.getString("versionUrl");
				}

				if (!version.isNull("versionCheck")) {
					versionCheck = version.getString("versionCheck");
				}
				// Only a versionCheck of "1" yields a URL. For example,
				// {"versionUrl":"u","versionCheck":"1"} gives "u", while a versionCheck of "0"
				// gives null. If versionCheck is "1" but versionUrl is missing or null, the result
				// is an empty string.
				if (versionCheck.equals("1")) {
					downloadUrl = versionurl;
				}

			} catch (final JSONException e) {
				Logger.d("LawyerBizImpl", "检查版本解析出错" + result);
			}
			this.callback.onResult(code, statusCode, requestId, (Object) downloadUrl);
		} else {
			this.callback.onResult(code, statusCode, requestId, result);
		}

	}

}
