/*
 * Fetches the server-address document over HTTP GET and passes its body to the manager's
 * serverAddrsHandler. Any non-2xx status or any exception, timeouts included, clears the login
 * state and fires REQ_MSG_SERVER_ADDRS_FAILED.
 */
package com.dranonia.im.imservice.callback;

import android.os.Message;

import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.imservice.event.SocketEvent;
import com.dranonia.fabao.publics.logging.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class ServerAddrsRequester implements Runnable {

	final IMSocketManager manager;
	
	ServerAddrsRequester(IMSocketManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		try {
			URL url = new URL(ServerConfig.serverAddrsUrl);
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			// Connect waits up to 5000 ms and each read up to 10000 ms; exceeding either throws
			// into the outer catch.
			connection.setConnectTimeout(5 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.setRequestMethod("GET");
			Logger.info(manager.logger, "reqMsgServerAddrs#请求网络,等待链接");
			connection.connect();
			if (connection.getResponseCode() < 200
					|| connection.getResponseCode() >= 300) {
				LoginManager.getInstance().setLoginState(false);
				manager.triggerEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
				Logger.error(manager.logger, "reqMsgServerAddrs#请求网络,链接网络失败");
				return;
			}
			BufferedReader reader = null;
			StringBuffer strBuffer = new StringBuffer();
			try {
				reader = new BufferedReader(
						new InputStreamReader(
								connection.getInputStream(),"UTF-8"));
				String line;
				// readLine drops line breaks, so the body is joined into a single string.
				while ((line = reader.readLine()) != null)
				{
					strBuffer.append(line);
				}
			} finally {
				// Runs even if reading fails, so the stream and connection are released before the
				// exception reaches the outer catch.
				if (reader != null) {
					reader.close();
				}
				connection.disconnect();
			}
			
			Message msg = Message.obtain();
			msg.obj = strBuffer.toString();
			// Sending through the handler moves parsing onto its looper thread.
			manager.serverAddrsHandler.sendMessage(msg);
		} catch (Exception e) {
			LoginManager.getInstance().setLoginState(false);
			manager.triggerEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
			Logger.error(manager.logger, "reqMsgServerAddrs#网络异常(请求超时所致)");
		}
	}

}
