/*
 * Wraps the SOAP task executor for the "me" screens. Each sending constructor both builds and
 * sends the request, so new ApiRequest(...) is the whole call. It adds the user parameters, runs
 * the operation, then parses the reply and routes it to whichever of the two callback kinds was
 * given. The no-argument constructor sends nothing and serves downloadImage, which fetches a file
 * and reports its local path through a Handler.
 */
package com.dranonia.fabao.me.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dranonia.config.AppConfig;
import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.session.UserSession;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One SOAP request of the "me" screens: the user's token and uid (and userType when asked) are
 * added to params, op is called, and a successful reply's result goes to the callback as a
 * JSONObject. A failed reply shows its message (ApiCallback) or goes to onFailure (RequestCallback).
 */
public class ApiRequest {

	public interface ApiCallback {
		void onSuccess(int status, int errCode, String message, JSONObject result);
	}

	public ApiRequest() {
	}

	/**
	 * Shows the progress dialog by default.
	 */
	public ApiRequest(Context context, JSONObject params, String op, Boolean containsUserType, ApiCallback callback) {
		this(context, params, op, containsUserType, true, callback);
	}

	public ApiRequest(Context context, JSONObject params, String op, Boolean containsUserType, boolean showDialog,
			ApiCallback callback) {
		send(context, params, op, containsUserType, showDialog, callback, null);
	}

	public ApiRequest(Context context, JSONObject params, String op, Boolean containsUserType, boolean showDialog,
			RequestCallback callback) {
		send(context, params, op, containsUserType, showDialog, null, callback);
	}

	private void send(final Context context, JSONObject params, String op, Boolean containsUserType,
			boolean showDialog, final ApiCallback apiCallback, final RequestCallback requestCallback) {
		// Runs before params is serialised below, so the added user fields are in the request
		// text.
		MeUtils.addUserParams(params, containsUserType);
		TaskExecutor.getInstance(context).executeSoap(op, params.toString(), new AjaxJsonCallback() {
			@Override
			public void onResult(String result, String message, int status, int eCode) {
				// Any other status or eCode is a failure, handled by the two branches below.
				if (status == 0 && (eCode == 0 || eCode == -2)) {
					JSONObject data;
					try {
						// An unparseable result becomes an empty object, so a success callback
						// always gets a non-null JSONObject.
						data = new JSONObject(result);
					} catch (Exception e) {
						data = new JSONObject();
					}
					// Each constructor passes exactly one callback, so the other one is null here.
					if (apiCallback != null) {
						apiCallback.onSuccess(status, eCode, message, data);
					} else {
						requestCallback.onSuccess(data);
					}
				} else if (apiCallback != null) {
					// ApiCallback has no failure method: the message is shown as a toast, and an
					// empty message gives no feedback at all.
					if (!TextUtils.isEmpty(message)) {
						ToastUtil.showReusableToast(context, message);
					}
				} else {
					requestCallback.onFailure(new CommonMessage(eCode, message));
				}
			}
		}, showDialog, context);
	}

	/**
	 * Downloads a stored file (e.g. the lawyer certificate) into dir; the handler then gets message
	 * 10 with the local path under "imgPath".
	 */
	public void downloadImage(Activity activity, String link, String type, int count, final Handler handler,
			String isUpload, String dir) {
		UploadImg img = new UploadImg();
		img.setFilename(link);
		img.setType(type);
		img.isUpload = isUpload;
		img.setUserToken(UserSession.getInstance().getToken());
		// Needs a logged-in session, since getLoginInfo is dereferenced directly.
		img.setUserUid(UserSession.getInstance().getLoginInfo().getUid());
		AppConfig.debug = true;
		TaskExecutor.getInstance(activity).executeFileDownload(new AjaxJsonCallback() {
			@Override
			public void onResult(String result, String message, int status, int eCode) {
				// A failed download, or a reply without a filePath, sends no message to the
				// handler.
				if (status != 0) {
					return;
				}
				try {
					Message msg = new Message();
					msg.what = 10;
					Bundle bundle = new Bundle();
					bundle.putString("imgPath", new JSONObject(result).getString("filePath"));
					msg.setData(bundle);
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, false, img, dir, activity);
	}
}
