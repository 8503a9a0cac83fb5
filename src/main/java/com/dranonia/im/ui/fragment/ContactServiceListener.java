/*
 * Wires ContactFragment to the IM service. On connect it stores the service and its contact
 * manager on the fragment, then builds adapters, renders the entity list and reloads sessions, in
 * that order; on disconnect it unregisters the fragment from the default EventBus.
 */
package com.dranonia.im.ui.fragment;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.support.IMServiceConnector;

import de.greenrobot.event.EventBus;

class ContactServiceListener extends IMServiceConnector{
    	final ContactFragment fragment;
    	
ContactServiceListener(ContactFragment fragment){
    		 this.fragment = fragment;
    	}

		@Override
		public void onIMServiceConnected() {
			Logger.info("contactUI#onIMServiceConnected");
			fragment.imService = fragment.lifecycleHelper.getIMService();
	        // If the service is not available, the contact manager stays unset and none of the
	        // list setup below runs.
	        if (fragment.imService == null) {
	            Logger.error("ContactFragment#onIMServiceConnected# imservice is null!!");
	            return;
	        }
	        
	        fragment.contactDataManager = fragment.imService.getContactManager();
	        
	        fragment.initAdapters();
	        fragment.renderEntityList();
	        fragment.reloadSessions();

		}

		@Override
		public void onIMServiceDisconnected() {
			if (EventBus.getDefault().isRegistered(fragment)) {
				EventBus.getDefault().unregister(fragment);
            }
		}
	
}
