/*
 * On IM service connect, stores the service on GroupMemberSelectFragment, reads the session key
 * from the activity's intent, looks that session up and then fills the member list from
 * getInitialMembers. Disconnect does nothing.
 */
package com.dranonia.im.ui.fragment;

import android.content.Intent;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.support.IMServiceConnector;
import com.dranonia.im.session.ChatNavigator;

import java.util.Set;

class GroupSelectServiceListener extends IMServiceConnector{
	
	final GroupMemberSelectFragment fragment;
	
	GroupSelectServiceListener(GroupMemberSelectFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onIMServiceConnected() {
        Logger.info(fragment.TAG, "groupselmgr#onIMServiceConnected");
        fragment.imService = fragment.imServiceConnector.getIMService();

        final Intent intent = fragment.getActivity().getIntent();
        fragment.sessionKey = intent.getStringExtra(ChatNavigator.KEY_SESSION_KEY);
        // The session stored here is what GroupSelectSaveListener switches on, so it is set before
        // the members are built.
        fragment.session = fragment.imService.getSessionManager().getSession(fragment.sessionKey);

        // Runs after the session is set, in case getInitialMembers depends on it.
        Set<Integer> members = fragment.getInitialMembers();
        fragment.initMembers(members);
		
	}

	@Override
	public void onIMServiceDisconnected() {	
	}
}
