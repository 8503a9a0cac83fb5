/*
 * Turns a network task's outcome into one call of the abstract onResult(result, message, status,
 * eCode), which subclasses implement. SoapTask feeds handleJsonResponse, HttpGetTask feeds
 * handleSimpleResponse and FileDownloadTask feeds dispatchResult, each mapping the task's status
 * (0 on transport success) and text onto those four arguments.
 */
package com.dranonia.net.task;

import android.content.Context;

import com.dranonia.im.application.IMApplication;
import com.dranonia.mfc.R;
import com.dranonia.fabao.publics.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步处理webservice服务器端返回的数据json通用回调
 *
 */
public abstract class AjaxJsonCallback {
	public void handleJsonResponse(String res, int status, Context context,long startTime) {
		/**初始错误码为-2*/
		int errCode=-2;
		String errMsg = "";
		String errCodeStr = "";
		StringBuffer returnJson = new StringBuffer();

		if (status == 0) {
			Logger.info("AjaxJsonCallBack", "服务器响应成功");
			if (res == null)
				return;
			try {
				// Text containing a SOAP fault is not parsed; it is logged and reported with
				// status -1, eCode -2 and the localized web-error message.
				if (res.indexOf("SoapFault - faultcode:") < 0) {
					// The JSON is cut out of the SOAP body text: for anyType{out={"result":"ok"};
					// } the slice from the first "{" to the last "}" is {out={"result":"ok"}; and
					// the part between "out=" and the last ";" is {"result":"ok"}.
					int beginIndex = res.indexOf("{");
					int endIndex = res.lastIndexOf("}");
					// If a brace, "out=" or ";" is missing, indexOf yields -1 and substring throws
					// StringIndexOutOfBoundsException, which the catch below reports like a JSON
					// error.
					String soapData = res.substring(beginIndex, endIndex);
					int outIndex = soapData.indexOf("out=");
					int endSoapIndex = soapData.lastIndexOf(";");
					String json = soapData.substring(outIndex + "out=".length(), endSoapIndex);
					JSONObject jsonBean = new JSONObject(json);
					if (!jsonBean.isNull("")) {
						status = jsonBean.getInt("");
					}
					if (!jsonBean.isNull("resultCode")) {
						errCodeStr = jsonBean.getString("resultCode");
					}
					// When both keys are present, "result" wins because it is read last.
					if (!jsonBean.isNull("result")) {
						errCodeStr = jsonBean.getString("result");
					}

					if (!jsonBean.isNull("errorMessage"))
						errMsg =  jsonBean.getString("errorMessage");
					if (!jsonBean.isNull("errorCode")) {
						errCode = jsonBean.getInt("errorCode");
					}
					if (errCode == 1002905) {
						errMsg = "";
					}
					onResult(errCodeStr, errMsg, status, errCode);
				} else {
					returnJson.append(res + "\r\n");
					Logger.debug(AjaxJsonCallback.class, "" + res);
					errMsg = IMApplication.getContext().getString(
							R.string.fabao_web_error);
					onResult(errCodeStr, errMsg, -1, -2);
				}
			} catch (JSONException | StringIndexOutOfBoundsException e) {
				Logger.info("AjaxJsonCallBack", "" + res);
				errCode=-2;
				errMsg = IMApplication.getContext().getString(R.string.fabao_web_error);
				onResult(errCodeStr, errMsg, -1, errCode);
			}
		} else {
			Logger.info("AjaxJsonCallBack", res);
			onResult(errCodeStr, res, status, errCode);
		}
	}

	/**
	 * Passes res as both result and message, with the caller's status and errCode.
	 */
	public void dispatchResult(String res,String errMsg,int status,int errCode,long startTime) {
		onResult(res, res, status, errCode);
	}

	public void handleSuccess(String res, int status,Context context,long startTime) {
		onResult(res, "", status, 0);
	}

	public void handleSimpleResponse(String res, int status,
			Context context,int eCode,long ts) {
		StringBuffer returnJson = new StringBuffer();
		if (status == 0) {
			Logger.info("AjaxJsonCallBack", "服务器响应成功"+res);
			if (res == null) {
				Logger.info("AjaxJsonCallBack", res);
				onResult(res, IMApplication.getContext().getString(
						R.string.fabao_web_error), status, -2);
				return;
			}
			onResult(res, "", 0, -2);
		} else {
			Logger.info("AjaxJsonCallBack", res);
			onResult(res, res, status, -2);
		}
	}

	public abstract void onResult(String result, String message, int status,
			int eCode);
}
