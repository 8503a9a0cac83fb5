/*
 * Parses the server-address reply on the looper it was given. It updates the global server and
 * service URLs when present, builds the address set through IMSocketManager, then starts the
 * connection and signals success. A parse error clears the login state and signals failure
 * instead.
 */
package com.dranonia.im.imservice.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dranonia.config.ServiceUrls;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.imservice.event.SocketEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器地址请求响应的回调
 */
class ServerAddrsHandler extends Handler {

	final IMSocketManager manager;
	
	ServerAddrsHandler(IMSocketManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message message) {
		// Starts as an empty default and is replaced by the parsed addresses below.
		IMSocketManager.ServerAddrs addrs = manager.new ServerAddrs();
		try {
			JSONObject jsonObj = new JSONObject((String) message.obj);
			// These globals change only when the reply has headlinkPrior; optString gives an empty
			// string for any missing key, so without webServicePrior the API URL is just the path
			// suffix.
			if(jsonObj.has("headlinkPrior")) {
				ServerConfig.headlinkPrior = jsonObj.optString("headlinkPrior");
				ServerConfig.msfsBackup = jsonObj.optString("msfsBackup");
				ServiceUrls.apiUrl = jsonObj.optString("webServicePrior")
									+ "fabao-api/webservice/businessExternalService";
				ServiceUrls.customServiceUrl = jsonObj.optString("customService");
			}
			
			addrs = manager.formateAddrs(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
			LoginManager.getInstance().setLoginState(false);
			manager.triggerEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
			return;
		}
    	
    	// This step and the success event run only after the reply has been parsed.
    	manager.startConnect(addrs);
		
    	manager.triggerEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_SUCCESS);
	}

}
