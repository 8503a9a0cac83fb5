/*
 * Fetches a URL with an HTTP GET on the shared executor and hands the body to
 * AjaxJsonCallback.handleSimpleResponse. The optional loading dialog is shown as soon as the task
 * is built and dismissed in onFetchResult on the main thread. httpGet turns every failure into a
 * localized error string, and onFetchResult recognizes those strings to derive the status it
 * passes on.
 */
package com.dranonia.net.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dranonia.net.transport.SoapTransport;
import com.dranonia.fabao.home.view.LoadingDialog;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.application.IMApplication;
import com.dranonia.mfc.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpGetTask  extends AsyncTask {
	private boolean showDialog = true;
	private long startTime = System.currentTimeMillis();
	private Context context;
	private AjaxJsonCallback callback;
	private LoadingDialog.LoadingDialogBuilder loadingBuilder;
	private LoadingDialog loadingDialog;
	private String url;
	public HttpGetTask(AjaxJsonCallback callback, Context context,
                       boolean show, String urlStr) {
		this.showDialog = show;
		loadingBuilder = new LoadingDialog.LoadingDialogBuilder(context);
		loadingDialog = loadingBuilder.create();
		this.callback = callback;
		this.context = context;
		if(this.showDialog){
			loadingDialog.show();
		}
		this.url=urlStr;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchInBackground((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onFetchResult((String) result);
	}

	/**子线程中做的事*/
	protected String fetchInBackground(String... params) {
		Logger.info("WebNewTask", "doInBackground");
		// The URL comes from the constructor; the params given to execute are ignored.
		return fetchUrl(url);
	}

	/**请求结果的方法*/
	protected void onFetchResult(String result) {
		Logger.info("WebNewTask", "onPostExecute");
		if (showDialog)
			loadingDialog.dismiss();
		/** 请求结果是否是业务后端成功返回的标识 */
		int httpSuc=0;
		// Status is -1 for a null body or one equal to the error or timeout text from httpGet,
		// else 0. An empty 200 body makes readLine return null, so status -1 leads
		// handleSimpleResponse to call onResult(null, null, -1, -2).
		if (result==null||result.equals(IMApplication.getContext().getString(R.string.fabao_new_error))||result.equals(IMApplication.getContext().getString(R.string.fabao_web_timeout)))
			httpSuc=-1;
		callback.handleSimpleResponse(result, httpSuc, context,1,startTime);
	}

	@Override
	protected void onPreExecute() {
		Logger.info("WebNewTask", "");
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		onFetchProgress((String[])values);
	}

	protected void onFetchProgress(String... values) {
		Logger.info("WebNewTask", "onProgressUpdate");
	}

	protected String fetchUrl(String urlStr) {
		return httpGet(urlStr);
	}
	
	public String httpGet(String http){
		String resStr="";
		BasicHttpParams params = new BasicHttpParams();
		// The same SoapTransport timeout limits both connecting and waiting for data.
		HttpConnectionParams.setConnectionTimeout(params, SoapTransport.timeout);
		HttpConnectionParams.setSoTimeout(params, SoapTransport.timeout);
		HttpClient client=new DefaultHttpClient(params);
		HttpGet get=new HttpGet(http);
		try {
			HttpResponse response=client.execute(get);
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				HttpEntity entity=response.getEntity();
				BufferedReader reader=new BufferedReader(new InputStreamReader(entity.getContent()));
				// Lines are rejoined with "\n", so inner line breaks survive but a trailing
				// newline and any "\r" do not.
				resStr = reader.readLine();
				String line;
				while (resStr != null && (line = reader.readLine()) != null) {
					resStr += "\n" + line;
				}
			}else{
				resStr=IMApplication.getContext().getString(
						R.string.fabao_new_error);
				Logger.error("WebNewTask", "" + response.getStatusLine().getStatusCode());
			}
		} catch (ConnectTimeoutException cte) {
			// A connect timeout yields the timeout text; any other exception, including a read
			// timeout, yields the generic error text.
			resStr=IMApplication.getContext().getString(
					R.string.fabao_web_timeout);
		} catch (Exception e) {
			resStr=IMApplication.getContext().getString(
					R.string.fabao_new_error);
		}
		return resStr;
	}

}
