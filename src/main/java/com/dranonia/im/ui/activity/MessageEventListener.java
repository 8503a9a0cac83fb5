/*
 * Forwards each file event received from the file manager callback straight to the message
 * activity, which handles it in its onEventMainThread method.
 */
package com.dranonia.im.ui.activity;

import com.dranonia.im.imservice.callback.FileManager;
import com.dranonia.im.imservice.event.FileEvent;

class MessageEventListener implements FileManager.FileEventListener {
	final MessageActivity messageActivity;

	MessageEventListener(MessageActivity activity) {
		this.messageActivity = activity;
	}

	@Override
	public void onFileEvent(FileEvent event) {
		messageActivity.onEventMainThread(event);
	}
}
