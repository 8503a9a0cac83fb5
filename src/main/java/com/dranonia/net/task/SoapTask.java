/*
 * Runs one SOAP call on the shared executor and passes the outcome to
 * AjaxJsonCallback.handleJsonResponse. callSoap sends the JSON request as the requestCode property
 * of a SOAP 1.0 envelope and returns either the response body's text or an error string, recording
 * success or failure in the status field. handleResult then closes the dialog and forwards text
 * and status on the main thread. setEnabled(false) before these steps run suppresses the
 * background call or the callback.
 */
package com.dranonia.net.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dranonia.net.transport.SoapTransport;
import com.dranonia.config.AppConfig;
import com.dranonia.config.ServiceUrls;
import com.dranonia.fabao.home.view.LoadingDialog;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.application.IMApplication;
import com.dranonia.mfc.R;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class SoapTask extends AsyncTask{
	private LoadingDialog.LoadingDialogBuilder dialogBuilder;
	private LoadingDialog dialog;
	private Context context;
	private AjaxJsonCallback callback;
	private boolean showDialog = true;
	private boolean enabled = true;
	/**
	 * 0 after a response body is received, -1 after a failure; set on the worker thread and read
	 * by handleResult.
	 */
	int status = 0;
	private long startTime;
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public SoapTask(AjaxJsonCallback callback, Context context, boolean showDialog)
	{
		// Any exception while building the dialog is swallowed, leaving dialog null; with
		// showDialog true, handleResult then returns early and the callback is never reached.
		try{
			startTime = System.currentTimeMillis();
			this.showDialog = showDialog;
			this.callback = callback;
			this.context = context;
			if(this.showDialog){
				dialogBuilder = new LoadingDialog.LoadingDialogBuilder(context);
				this.dialog = dialogBuilder.create();
				this.dialog.setCanceledOnTouchOutside(false);
				this.dialog.setTask(this);
				if (!dialog.isShowing()) {
					this.dialog.show();
				}
				Logger.debug(SoapTask.class,"");
			}
		}catch(Exception e){
			
		}
		
	}
	@Override
	protected Object doInBackground(Object... params) {
		return soapInBackground((String[])params);
	}

	protected String soapInBackground(String... params) {
		Logger.info("WebTask", "doInBackground");
		if (!enabled) {
			Logger.error("WebTask", "doInBackground runCancel == null context ==null" + enabled);
			return "";
		}
		// params[0] is the JSON request and params[1] the method name, the order TaskExecutor
		// passes them in.
		return callSoap(params[0], params[1]);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onSoapResult((String)result);
	}

	protected void onSoapResult(String result) {
		handleResult(result);
	}
	
	private void handleResult(String result){
		try {
			Logger.info("WebTask", "onPostExecute");
			if (showDialog) {
				if (context == null || dialog == null){
					return;
				}
				else{
					if (dialog.isShowing())
						dialog.cancel();
				}
			}
			if (!enabled) {
				Logger.error("WebTask", "onPostExecute runCancel " + enabled);
				return;
				}
				Logger.info("WebTask", "onPostExecute runCancel " + enabled);
			// A failed call reaches handleJsonResponse with status -1 and becomes onResult("",
			// result, -1, -2), for example with the timeout text as the message.
			callback.handleJsonResponse(result, status,context,startTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		Logger.info("WebTask", "");
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		onSoapProgress((String[])values);
	}
	
	protected void onSoapProgress(String... values) {
		Logger.info("WebTask", "onProgressUpdate");
	}

	protected String callSoap(String json, String method) {
		/**method:方法名*/
		String url = ServiceUrls.apiUrl + "" + "/" + method;
		SoapObject so = new SoapObject("http://action.webservice.example", method);
		
		so.addProperty("requestCode", json);
		Logger.info("WebTask", "url===" + url);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = so;
		envelope.dotNet = false;
		envelope.setOutputSoapObject(so);
		SoapTransport ht = new SoapTransport(ServiceUrls.apiUrl, SoapTransport.timeout);
		if(AppConfig.enabled){
            NetworkHelper.checkNetwork(context);
		}
		try {
			ht.call(url, envelope);
		} catch (SocketTimeoutException e) {
			Logger.info("WebTask", "");
			status = -1;
			return context.getString(R.string.fabao_web_timeout);
		} catch (IOException e) {
			// IOException and XML parse errors do not return here; they fall through to the bodyIn
			// check below, which decides the returned text and final status.
			status = -1;
			Logger.info("WebTask", "");
		} catch (XmlPullParserException e) {
			Logger.info("WebTask", "");
			status = -1;
		} catch (java.lang.IllegalArgumentException e) {
			Logger.info("WebTask", "");
			status = -1;
			return IMApplication.getContext().getString(
					R.string.fabao_web_special);
		} catch (Exception e) {
			status = -1;
			return "";
		}

		Object sEnvelope = envelope.bodyIn;
		if (sEnvelope == null) {
			Logger.info("WebTask", "");
			status = -1;
			return IMApplication.getContext().getString(
					R.string.fabao_web_error);
		}
		// bodyIn's text is what handleJsonResponse slices the JSON out of.
		status = 0;
		Logger.info("WebTask", "" + sEnvelope.toString());
		return sEnvelope.toString();
	}
}
