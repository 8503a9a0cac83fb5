/*
 * Wires ContactFragmentTwo to the IM service once it connects. It stores the service and its
 * contact manager, then builds the adapters before filling the contact and recent lists, since
 * both need them. On disconnect it drops the fragment's event bus registration.
 */
package com.dranonia.im.ui.fragment;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.support.IMServiceConnector;

import de.greenrobot.event.EventBus;

/** ContactFragmentTwo's service hook: same steps as ContactServiceListener. */
class ContactServiceConnector extends IMServiceConnector {
	final ContactFragmentTwo fragment;

	ContactServiceConnector(ContactFragmentTwo fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onIMServiceConnected() {
		fragment.imService = fragment.imServiceConnector.getIMService();
		// With no service, nothing is set up and the lists stay empty.
		if (fragment.imService == null) {
			Logger.error("ContactFragmentTwo#onIMServiceConnected# imservice is null!!");
			return;
		}
		fragment.contactCache2 = fragment.imService.getContactManager();
		fragment.initAdapters();
		fragment.renderEntityList();
		fragment.refreshRecentList();
	}

	@Override
	public void onIMServiceDisconnected() {
		if (EventBus.getDefault().isRegistered(fragment)) {
			EventBus.getDefault().unregister(fragment);
		}
	}
}
