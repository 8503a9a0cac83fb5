/*
 * Save button of the member picker. When at least one id is selected, session type 1 creates a new
 * group from the selected ids and type 2 adds them to the session's peer group, each showing save
 * progress first. With nothing selected, or any other type, the click does nothing.
 */
package com.dranonia.im.ui.fragment;

import android.view.View;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.callback.GroupManager;

import java.util.Set;

class GroupSelectSaveListener implements View.OnClickListener{

	final GroupMemberSelectFragment fragment;
	
	GroupSelectSaveListener(GroupMemberSelectFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Logger.info(fragment.TAG, "tempgroup#on 'save' btn clicked");
		int cnt = fragment.memberAdapter.getSelectedIds().size();
		if (cnt > 0) {

			// The selected id set is fetched a second time from the adapter and passed as is.
			Set<Integer> memberList = fragment.memberAdapter.getSelectedIds();
			GroupManager groupMgr = fragment.imService.getGroupManager();
			int toId = 0;
			
			int type = fragment.session.getType();
			switch (type) {

			case 1: // 创建群
				{
					Logger.info("tempgroup#loginId:%d", fragment.imService.getLoginManager().getLoginId());
					Logger.info("tempgroup#memberList size:%d", memberList.size());
					fragment.showSaveProgress();
					// The new group gets the fixed name "未命名"; only the member ids come from the
					// selection.
					groupMgr.createGroup("未命名", memberList);
				}
				break;

			case 2: // 添加群成员
				fragment.showSaveProgress();
				toId = fragment.session.getPeerId();
				// Fetches the group manager again rather than using the local groupMgr; toId is
				// the session's peer id.
				fragment.imService.getGroupManager().addMembers(toId, memberList);
				break;

			// Other session types show no progress and send nothing.
			default:
				break;
			}
		}
	}

}
