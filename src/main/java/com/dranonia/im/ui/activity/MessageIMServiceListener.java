/*
 * Connects the message activity to the IM service. When the connection is made, it copies the
 * service from the activity's connector onto the activity and then runs the activity's connected
 * handling.
 */
package com.dranonia.im.ui.activity;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.support.IMServiceConnector;

class MessageIMServiceListener extends IMServiceConnector {
	final MessageActivity messageActivity;

	MessageIMServiceListener(MessageActivity activity) {
		super();
		this.messageActivity = activity;
	}

	@Override
	public void onIMServiceConnected() {
		Logger.debug("message_activity#onIMServiceConnected");
		// Set before handleImServiceConnected is called, so the activity's imService field is
		// already filled when that method runs.
		messageActivity.imService = messageActivity.imServiceConnector.getIMService();
		messageActivity.handleImServiceConnected();
	}

	@Override
	public void onServiceDisconnected() {

	}
}
