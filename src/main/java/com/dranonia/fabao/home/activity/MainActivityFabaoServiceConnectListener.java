/*
 * Once the IM service binds, it stores the service on the activity. If the login status is 0, it
 * resets reconnect state and starts a login through a LoginInputPanel. Disconnects are ignored.
 */
package com.dranonia.fabao.home.activity;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.imservice.support.IMServiceConnector;
import com.dranonia.im.login.LoginInputPanel;
import com.dranonia.im.imservice.callback.ReconnectManager;

class MainActivityFabaoServiceConnectListener extends IMServiceConnector {

	MainActivityFabaoServiceConnectListener(MainActivity_Fabao act) {
		this.activity = act;
	}

	@Override
	public void onIMServiceConnected() {
		this.activity.imService = this.activity.imServiceConnector.getIMService();
		// A null service is only logged, and no login is attempted.
		if (this.activity.imService == null) {
			Logger.error("MainActivity_Fabao imService unbind");
		} else if (LoginManager.getInstance().getLoginStatus() == 0) {
			LoginInputPanel loginPanel = new LoginInputPanel(this.activity, false);
			ReconnectManager.reset();
			loginPanel.login(this.activity.imService);
		}
	}

	@Override
	public void onServiceDisconnected() {
	}

	final MainActivity_Fabao activity;
}
