/*
 * Uses a bare FrameLayout with a set id as content and adds GroupMemberSelectFragment to it. The
 * add is skipped when state is restored, because the fragment manager puts the old fragment back
 * into the container with that id.
 */
package com.dranonia.im.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.im.ui.fragment.GroupMemberSelectFragment;

/** 选择联系人发起群聊或加入本群，承载 GroupMemberSelectFragment（extra chat_session_key） */
public class GroupMemberSelectActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(android.R.id.content + 1);
		setContentView(container);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(container.getId(), new GroupMemberSelectFragment())
					.commit();
	}
}
