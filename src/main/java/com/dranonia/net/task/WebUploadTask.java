/*
 * Uploads one image as a multipart/form-data POST to ServerConfig.serverAddress plus uploadPath on
 * an AsyncTask background thread, then passes the reply text to an AjaxJsonCallback on the main
 * thread. The body holds the file part, then optType, userToken and userUid text parts taken from
 * the UploadImg. Each task acts only while its requestId equals the global AppConfig.retryCount,
 * so a newer count makes older tasks skip the upload or drop their result.
 */
package com.dranonia.net.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.config.AppConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * @description:图片文件上传
 */
public class WebUploadTask extends AsyncTask<Object, Object, Object> {

    private final static String TAG = "WebUploadTask";
    // multipart 数据分隔线
    private final static String BOUNDARY = "Boundary-b1ed-4060-99b9-fca7ff59c113";
    /**
     * Multipart header lines and delimiters must end with CR LF.
     */
    private final static String CRLF = "\r\n";
    private AjaxJsonCallback resultCallback;
    private Context context;
    /**
     * Written by uploadImage on the background thread and read in onPostExecute afterwards. 0
     * means success, and -1 means a timeout or another failure.
     */
    private int resultCode = 0;
    private String uploadPath = "fabao-file/file/upload";
    private int requestId;
    private long startTime;

    public WebUploadTask(AjaxJsonCallback resultCallback, Context context, int requestId) {
        this.context = context;
        this.resultCallback = resultCallback;
        this.requestId = requestId;
    }

    @Override
    protected Object doInBackground(Object... param) {
        Object result = null;
        Logger.info(TAG, "doInBackground" + AppConfig.retryCount + "=== count" + requestId);
        // param[0] must be an UploadImg; no other parameter is read.
        if (AppConfig.retryCount == requestId) {
            result = uploadImage((UploadImg) param[0]);
        } else {
            Logger.error(TAG, "取消====doInBackground" + AppConfig.retryCount + "=== count" + requestId);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {

        Logger.info(TAG, "onPostExecute" + AppConfig.retryCount + "--- COUNT" + requestId);
        // Checked again because retryCount can change while the upload runs. A failure message
        // also reaches handleSuccess, with resultCode -1.
        if (AppConfig.retryCount == requestId) {
            resultCallback.handleSuccess(result.toString(), resultCode, context, startTime);
        } else {
            Logger.error(TAG, "取消====onPostExecute" + AppConfig.retryCount + "=== count" + requestId);
        }
    }

    @Override
    protected void onPreExecute() {
        Logger.info(TAG, "onPreExecute");
    }

    @Override
    protected void onProgressUpdate(Object... values) {

        Logger.info(TAG, "onProgressUpdate");
    }

    /**
     * 功能描述：
     * 图片上传
     */
    private String uploadImage(UploadImg imgEntity) {
        String results = null;
        StringBuffer sb = new StringBuffer();
        // 定义最后数据分隔线
        String endline = CRLF + "--" + BOUNDARY + "--";

        int fileCount = 1;//上传文件数量
        String[] filePaths = new String[fileCount];
        filePaths[0] = imgEntity.getFilePaht();

        String url = ServerConfig.serverAddress + uploadPath;
        HttpURLConnection con = null;
        DataOutputStream ds = null;
        FileInputStream fStream = null;
        try {
            URL uri = new URL(url);
            con = (HttpURLConnection) uri.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            // Connecting and reading may each wait up to 90 seconds, and exceeding either ends in
            // the timeout branch.
            con.setConnectTimeout(90 * 1000);
            con.setReadTimeout(90 * 1000);
            con.setRequestMethod("POST");
            con.setUseCaches(false);
            con.setInstanceFollowRedirects(true);
            // The boundary named in this header must match the one written before each part.
            con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
            PrintWriter out = new PrintWriter(con.getOutputStream());
            out.flush();
            con.connect();
            ds = new DataOutputStream(con.getOutputStream());
            for (int i = 0; i < filePaths.length; i++) {
                File file = new File(filePaths[i]);
                // 保存页面中名称为file的文件
                fStream = new FileInputStream(file);

                // 写入换行标志
                sb.setLength(0);
                // Each part header starts with CR LF, which ends the previous part's body, because
                // multipart needs a line break before every delimiter.
                sb.append("\r\n");
                sb.append("--"); // 必须多两道线
                sb.append(BOUNDARY);
                sb.append("\r\n");
                sb.append("Content-Type: application/octet-stream" + CRLF);
                // The file goes in the form field named file, under its local file name.
                sb.append("Content-Disposition: form-data; filename=\"" + file.getName() + "\"; name=\"file\"" + CRLF);
                sb.append(CRLF);
                byte[] fileBytes = new byte[fStream.available()];
                fStream.read(fileBytes);
                String contentBody = sb.toString();
                // The header is encoded as UTF-8 before the raw file bytes follow it.
                ds.write(contentBody.getBytes("UTF-8"));
                ds.write(fileBytes);
            }

            sb.setLength(0);
            sb.append("\r\n");
            sb.append("--"); // 必须多两道线
            sb.append(BOUNDARY);
            sb.append("\r\n");
            sb.append("Content-Type: application/octet-stream" + CRLF);
            sb.append("Content-Disposition: form-data;name=optType" + CRLF);
            sb.append(CRLF);
            String contentBody = sb.toString();
            // Text values get no trailing CR LF; the next part's leading CR LF, or the closing
            // delimiter, ends them.
            ds.writeBytes(contentBody + imgEntity.getType());

            sb.setLength(0);
            sb.append("\r\n");
            sb.append("--"); // 必须多两道线
            sb.append(BOUNDARY);
            sb.append("\r\n");
            sb.append("Content-Type: application/octet-stream" + CRLF);
            sb.append("Content-Disposition: form-data;name=userToken" + CRLF);
            sb.append(CRLF);
            contentBody = sb.toString();
            ds.writeBytes(contentBody + imgEntity.getUserToken());

            sb.setLength(0);
            sb.append("\r\n");
            sb.append("--"); // 必须多两道线
            sb.append(BOUNDARY);
            sb.append("\r\n");
            sb.append("Content-Type: application/octet-stream" + CRLF);
            sb.append("Content-Disposition: form-data;name=userUid" + CRLF);
            sb.append(CRLF);
            contentBody = sb.toString();
            ds.writeBytes(contentBody + imgEntity.getUserUid());

            StringBuffer sDebug = new StringBuffer();
            sDebug.append(imgEntity.getUserUid()).append("\r\n").append(imgEntity.getUserToken()).append("\r\n").append(imgEntity.getType());

            ds.writeBytes(endline);

            StringBuffer resultText = new StringBuffer();

            // getInputStream sends the request and waits for the reply; an HTTP error status
            // throws and ends in the failure branch. The reply lines are joined without their line
            // breaks.
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));

            String line = null;
            while ((line = reader.readLine()) != null) {
                resultText.append(line);
            }
            if (0 == 0) {
                results = resultText.toString();
            }
            resultCode = 0;
            Logger.info(TAG, "上传成功" + results);
            ds.flush();
            ds.close();
            fStream.close();
            con.disconnect();
            return results;
        } catch (SocketTimeoutException e2) {
            Logger.error(TAG, "上传超时");
            resultCode = -1;
            return results = "上传超时";
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "上传失败");
            resultCode = -1;
            return results = "上传失败";
        } finally {
            try {
                if (ds != null) ds.close();
            } catch (Exception ignored) {
            }
            try {
                if (fStream != null) fStream.close();
            } catch (Exception ignored) {
            }
            if (con != null) con.disconnect();
        }
    }
}
