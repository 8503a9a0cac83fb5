/*
 * When the IM service connects, stores it on GroupManagerFragment, gives its config to the
 * settings manager, then loads the group info followed by the members. If the service is missing,
 * a service-disconnected toast is shown and nothing is loaded. Disconnect does nothing.
 */
package com.dranonia.im.ui.fragment;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.imservice.support.IMServiceConnector;
import com.dranonia.mfc.R;

class GroupManagerServiceListener extends IMServiceConnector{
	
    final GroupManagerFragment fragment;
    
    GroupManagerServiceListener(GroupManagerFragment fragment){
		this.fragment = fragment;
	}

	@Override
    public void onIMServiceConnected() {
        Logger.info(fragment.TAG, "groupmgr#onIMServiceConnected");
        
        fragment.imService = fragment.imServiceConnector.getIMService();
        if (fragment.imService == null) {
            ToastUtil.showReusableToast(fragment.getActivity().getApplicationContext(),
                    fragment.getResources().getString(R.string.im_service_disconnected));
            return;
        }
        // The config is set before either load so the settings manager is ready when they run.
        fragment.settingsManager.setConfig(fragment.imService.getConfigSp());
        fragment.loadGroupInfo();
        fragment.loadMembers();
    }

    @Override
    public void onIMServiceDisconnected() {
    }

}
