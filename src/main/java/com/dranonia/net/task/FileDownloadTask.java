/*
 * Downloads one file described by an UploadImg on the shared executor and reports it through
 * AjaxJsonCallback.dispatchResult. downloadInBackground runs downloadFile off the main thread,
 * which posts form parameters to the download endpoint and either streams the body into saveDir or
 * reads it as a JSON error. onPostExecute then hands the returned string, the status set in the
 * background and errorCode to the callback. Both steps skip their work unless sendEnabled and
 * AppConfig.debug are true.
 */
package com.dranonia.net.task;

import android.os.AsyncTask;

import com.dranonia.config.AppConfig;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.StorageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**文件下载*/
public class FileDownloadTask extends AsyncTask<Object, Object, Object>{
	/**
	 * Written by downloadFile on the worker thread and read in onPostExecute; AsyncTask runs
	 * onPostExecute only after doInBackground returns, so the final value is seen.
	 */
	private int status = 0;// 0为请求成功、-1为请求失败
	/**标记是否响应任务完成后的结果（用户可手动取消请求）*/
	private boolean sendEnabled = true;

	private long startTime = System.currentTimeMillis();

	private String saveDir;  // 文件保存地址
	private AjaxJsonCallback callback;
	private String message = "";
	/** 错误编码 */
	private int errorCode;

	private String downloadPath;

	public FileDownloadTask(AjaxJsonCallback callback, boolean isCanceled,
			String dir) {
		this.downloadPath = "fabao-file/file/download";
		this.saveDir = dir;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... args) {
		return downloadInBackground(args);
	}

	protected String downloadInBackground(Object... args) {
		Logger.info("WebDownTask", "doInBackground");
		// With the gate closed the task yields an empty string, and onPostExecute checks the same
		// gate, so no callback is made.
		if (!sendEnabled || !AppConfig.debug) {
			Logger.error("WebDownTask", "doInBackground runCancel == null context ==null 取消发送"+sendEnabled);
			return "";
		}
		return downloadFile((UploadImg) args[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		Logger.info("WebDownTask", "onPostExecute");

		if (!sendEnabled || !AppConfig.debug) {
			Logger.error("WebDownTask", "onPostExecute runCancel 取消发送"+sendEnabled);
			return;
		}
		Logger.info("WebDownTask", "onPostExecute runCancel " + sendEnabled);
		callback.dispatchResult(result.toString(), message, status, errorCode,
				startTime);
	}

	@Override
	protected void onPreExecute() {
		Logger.info("WebDownTask", "");
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		Logger.info("WebDownTask", "onProgressUpdate");

	}

	public String downloadFile(UploadImg img) {
		JSONObject jsonObj = new JSONObject();
		String fileDir = StorageManager.getInstance().resolveDir(saveDir);
		// 本地文件名取"_"之后的部分
		File file = new File(fileDir + File.separator
				+ img.getFileName().substring(img.getFileName().indexOf("_") + 1));
		String fileName = img.getFileName();
		String downloadUrl = ServerConfig.baseUrl + downloadPath;

		// Sent as the request body below; setDoOutput(true) makes the HTTP connection write its
		// output stream as a POST body.
		String downloadParams = "optType="+img.getType()+"&fileName=" + fileName + "&userUid="
				+ img.getUserUid() + "&userToken=" + img.getUserToken()+ "&zoom=" + img.getZoom();
		URL url = null;
		try {
			url = new URL(downloadUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Logger.error("WebDownTask", "文件下载失败");
			return "下载文件失败";
		}
		try {
			// Canonical paths resolve ".." and links, so a name that would land outside the save
			// directory is refused with status -1 before any request is made.
			if (!isInsideDir(new File(fileDir + File.separator), file)) {
				status=-1;
				Logger.error("WebDownTask", "文件下载失败");
				return "文件下载失败";
			}
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			PrintWriter out = new PrintWriter(conn.getOutputStream());
			out.print(downloadParams);
			// flush输出流的缓冲
			out.flush();
			// getHeaderField matches the name in any case (the header map does not on every platform)
			String disposition = conn.getHeaderField("content-disposition");
			List<String> header = disposition == null ? null : java.util.Collections.singletonList(disposition);
			InputStream is = conn.getInputStream();
			//获取到InputStream直接写入文件
			if (header != null) {
				// 获取文件名
				String[] patrs;
				for (String string : header) {
					 patrs=string.split(";");

	                    for(int i=0;i<patrs.length;i++)
	                    {
	                        if(patrs[i].contains("filename")) {
	                            String headerFileName = patrs[i].split("=")[1];
	                        }
	                    }
				}
				// Reached only when a content-disposition header was present: the body is copied
				// in 1024-byte chunks to the local file and a JSON object with status 0 and
				// filePath is returned.
				FileOutputStream fs = new FileOutputStream(file.getAbsolutePath());
				byte[] buffer = new byte[1024];
				int len = 0;
				int bytesRead=0;
				while ((len = is.read(buffer)) != -1) {
					bytesRead += len;
					fs.write(buffer, 0, len);
				}
				fs.close();
				is.close();
				out.close();
				status=0;
				try {
					jsonObj.put("eCode","0");
					jsonObj.put("msg", "");
					jsonObj.put("status", 0);
					jsonObj.put("fileLength","0");
					jsonObj.put("filePath",file.getAbsolutePath());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return jsonObj.toString();
			}else{
				 //返回异常情况处理
				 InputStreamReader reader = new InputStreamReader(is);
				 // Without that header the body is read as JSON; status becomes -1 and its
				 // errorMessage, or "" if absent, is returned, which dispatchResult then passes as
				 // both result and message.
				 BufferedReader breader = new BufferedReader(reader);
				 String line;
				 StringBuffer sBuffer = new StringBuffer();
				 while ((line = breader.readLine()) != null) {
					 sBuffer.append(line);
				 }
				 breader.close();
				 reader.close();
				 is.close();
				 out.close();
				status=-1;
				try {
					JSONObject reasonObj=new JSONObject(sBuffer.toString());
					String errMsg="";
					if (!reasonObj.isNull("errorMessage"))
						errMsg=reasonObj.getString("errorMessage");
					return errMsg;
				} catch (JSONException e) {
					// An unparseable body is only logged, and the method falls through to return
					// an empty string.
					Logger.info("PublicBizImpl", "" + sBuffer.toString());
				}
			}
		} catch (FileNotFoundException e) {
			// FileNotFoundException, from the connection or from opening the local file, returns
			// an empty string; other I/O failures return a failure text; both set status -1.
			status=-1;
			Logger.error("WebDownTask", "");
			return "";
		} catch (IOException e) {
			status=-1;
			Logger.error("WebDownTask", "文件下载失败");
			return "文件下载失败";
		}
		return "";
	}

	/**
	 * Both paths are canonicalized and a trailing separator is appended before the prefix test, so
	 * /data/dl does not count as containing /data/dl2/x.
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException {
		String dirPath = dir.getCanonicalPath();
		if (!dirPath.endsWith(File.separator)) {
			dirPath += File.separator;
		}
		return target.getCanonicalPath().startsWith(dirPath);
	}

}
