/*
 * Uses a bare FrameLayout with a set id as content and adds GroupManagerFragment to it. The
 * fragment is added only on a fresh start, because after recreation the fragment manager restores
 * it into the same container id.
 */
package com.dranonia.im.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.im.ui.fragment.GroupManagerFragment;

/** 聊天设置页，承载 GroupManagerFragment（extra chat_session_key，清空记录时另读 FROM_ID/TO_ID） */
public class GroupManagerActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(android.R.id.content + 1);
		setContentView(container);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(container.getId(), new GroupManagerFragment()).commit();
		}
	}
}
