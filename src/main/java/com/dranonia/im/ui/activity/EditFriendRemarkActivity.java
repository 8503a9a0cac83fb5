/*
 * Edits one piece of text whose title is chosen by the type extra and which starts from the remark
 * extra. Saving is left to EditRemarkClickListener. The activity also listens on EventBus and
 * closes when a nickname change succeeds, fails or times out. It registers in onCreate and
 * unregisters in onDestroy, so the bus stops delivering to it once it is destroyed.
 */
package com.dranonia.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.im.imservice.callback.FriendService;
import com.dranonia.im.imservice.event.GroupEvent;
import com.dranonia.mfc.R;

import de.greenrobot.event.EventBus;

/**
 * 修改文字：type 0 好友备注，1 群名称，2 我在本群的昵称。extras peerid、remark（哨兵值表示空）。
 */
public class EditFriendRemarkActivity extends BaseActivity {
	/**
	 * Sentinel string: a remark equal to it is treated the same as a missing remark.
	 */
	public static final String EMPTY_REMARK = "(*(^&*%&%&P)()_";
	int mode;
	EditText nameEdit;
	String originalText;
	int userId;
	FriendService friendManager = FriendService.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_friend_remark);
		EventBus.getDefault().register(this);
		mode = getIntent().getIntExtra("type", 0);
		userId = getIntent().getIntExtra("peerid", 0);
		originalText = getIntent().getStringExtra("remark");
		// A null extra and the sentinel both become the empty string, so the edit box never shows
		// the sentinel.
		if (originalText == null || EMPTY_REMARK.equals(originalText)) {
			originalText = "";
		}
		TextView title = (TextView) findViewById(R.id.chart_title);
		// Any type other than 0 or 1 gets the group-nickname title.
		title.setText(mode == 0 ? R.string.edit_remark_title : mode == 1 ? R.string.edit_group_name_title
				: R.string.edit_group_nick_title);
		nameEdit = (EditText) findViewById(R.id.et_remark);
		nameEdit.setText(originalText);
		TextView save = (TextView) findViewById(R.id.chart_save);
		save.setText(R.string.btn_save);
		save.setOnClickListener(new EditRemarkClickListener(this));
		findViewById(R.id.iv_goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 群名称/昵称的修改结果到达后关闭 */
	public void onEventMainThread(GroupEvent event) {
		// Only the three nickname outcomes close the screen; every other group event is ignored.
		switch (event.getEvent()) {
		case CHANGE_NICK_OK:
		case CHANGE_NICK_FAIL:
		case CHANGE_NICK_TIMEOUT:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
