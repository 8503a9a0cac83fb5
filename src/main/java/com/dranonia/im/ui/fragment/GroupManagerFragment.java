/*
 * Chat settings screen driven by the session key in the host activity's intent: the key's first
 * part picks group or single chat, and the second part is the peer id. The fragment registers with
 * the event bus in onCreate and connects to the IM service in onCreateView. Once the service is
 * available, loadGroupInfo shows the rows that fit the chat type and wires their actions, and
 * loadMembers fills in the member names. Group change events run both again for group chats, and
 * dialogs with helper listener classes handle the confirm steps.
 */
package com.dranonia.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseFragment;
import com.dranonia.fabao.publics.widget.AlertDialogsButton;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.GroupEntity;
import com.dranonia.im.DB.sp.ConfigurationSp;
import com.dranonia.im.convert.SessionUtils;
import com.dranonia.im.imservice.event.GroupEvent;
import com.dranonia.im.imservice.event.SessionEvent;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.imservice.support.IMServiceConnector;
import com.dranonia.im.session.ChatNavigator;
import com.dranonia.im.ui.activity.GroupListActivity;
import com.dranonia.im.ui.activity.GroupMemberSelectActivity;
import com.dranonia.im.ui.widget.ActionDialog;
import com.dranonia.mfc.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 聊天设置（extra chat_session_key）。群聊：成员、群名称、我的群昵称、置顶、屏蔽、添加/删除成员、退出或解散；
 * 单聊：对方、置顶、发起群聊、删除好友。两者都可清空聊天记录。
 */
public class GroupManagerFragment extends BaseFragment {
	final String TAG = "GroupManagerFragment";
	String chatType;
	String sessionKey;
	IMService imService;
	/**
	 * loadGroupInfo and loadMembers read imService, so they must run only after it is set from
	 * this connection.
	 */
	IMServiceConnector imServiceConnector = new GroupManagerServiceListener(this);
	final SettingsManager settingsManager = new SettingsManager();
	AlertDialogsButton confirmDialog;
	AlertDialogsButton deleteFriendDialog;
	/** 群聊为该群；单聊只带对方 id */
	ContactEntity group;
	/** 群聊时同 group */
	ContactEntity contact;
	int loginUserId;
	private int peerId;
	private View rootView;
	private LinearLayout membersLayout;

	/** 置顶开关与本地配置的绑定 */
	class SettingsManager implements CompoundButton.OnCheckedChangeListener {
		private ConfigurationSp config;

		void setConfig(ConfigurationSp config) {
			this.config = config;
			CheckBox top = (CheckBox) rootView.findViewById(R.id.cb_top_session);
			top.setChecked(config.isTopSession(sessionKey));
			top.setOnCheckedChangeListener(this);
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean checked) {
			// Each toggle saves the flag for this session key and posts SET_SESSION_TOP on the
			// event bus.
			config.setTopSession(sessionKey, checked);
			EventBus.getDefault().post(SessionEvent.SET_SESSION_TOP);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tt_fragment_group_manage, container, false);
		membersLayout = (LinearLayout) rootView.findViewById(R.id.ll_group_members);
		sessionKey = getActivity().getIntent().getStringExtra(ChatNavigator.KEY_SESSION_KEY);
		// If the split gives {"2", "15"}, this is a group chat with peer 15; any other first part
		// means a single chat. A non-numeric second part makes parseInt throw.
		String[] parts = SessionUtils.splitSessionKey(sessionKey);
		chatType = "2".equals(parts[0]) ? "group" : "single";
		peerId = Integer.parseInt(parts[1]);
		rootView.findViewById(R.id.iv_goback).setOnClickListener(new GroupManagerBackListener(this));
		// Connected after rootView, chatType and peerId are set, because loadGroupInfo and
		// loadMembers read them.
		imServiceConnector.connect(getActivity());
		return rootView;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		imServiceConnector.disconnect(getActivity());
		super.onDestroy();
	}

	void loadGroupInfo() {
		loginUserId = imService.getLoginManager().getLoginId();
		boolean isGroup = "group".equals(chatType);
		TextView title = (TextView) rootView.findViewById(R.id.chart_title);
		title.setText(isGroup ? R.string.group_manage_title : R.string.chat_setting_title);
		rootView.findViewById(R.id.chart_save).setVisibility(View.GONE);
		// Runs again on every group change event, so each row's visibility is set every time
		// rather than assumed.
		int groupOnly = isGroup ? View.VISIBLE : View.GONE;
		int singleOnly = isGroup ? View.GONE : View.VISIBLE;
		for (int id : new int[] { R.id.rl_group_members, R.id.rl_group_name, R.id.rl_group_nick, R.id.cb_shield_group,
				R.id.btn_quit_group }) {
			rootView.findViewById(id).setVisibility(groupOnly);
		}
		rootView.findViewById(R.id.btn_delete_friend).setVisibility(singleOnly);
		if (isGroup) {
			group = imService.getGroupManager().getGroup(peerId);
			contact = group;
			// The owner sees "dissolve" instead of "quit" and gets the remove member button; other
			// members see "quit" and no remove button.
			boolean owner = loginUserId == group.getOwnerId();
			((TextView) rootView.findViewById(R.id.tv_group_name)).setText(group.getName());
			((TextView) rootView.findViewById(R.id.btn_quit_group))
					.setText(owner ? R.string.dissolve_group : R.string.quit_group);
			rootView.findViewById(R.id.btn_remove_member).setVisibility(owner ? View.VISIBLE : View.GONE);
			rootView.findViewById(R.id.rl_group_members).setOnClickListener(new GroupListClickListener(this));
			rootView.findViewById(R.id.rl_group_name).setOnClickListener(new GroupNameEditListener(this));
			rootView.findViewById(R.id.rl_group_nick).setOnClickListener(new RemarkEditListener(this));
			rootView.findViewById(R.id.btn_quit_group).setOnClickListener(new GroupManagerActionListener(this));
			CheckBox shield = (CheckBox) rootView.findViewById(R.id.cb_shield_group);
			// The listener is detached while the stored shield status is applied, so reloading
			// does not call shieldGroup. A status of 1 means checked.
			shield.setOnCheckedChangeListener(null);
			shield.setChecked(group.getShieldStatus() == 1);
			shield.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					imService.getGroupManager().shieldGroup(peerId, checked ? 1 : 0);
				}
			});
			rootView.findViewById(R.id.btn_remove_member).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), GroupListActivity.class);
					intent.putExtra("SEARTGROUPTYPE", 2);
					intent.putExtra("SEARTGROUPID", peerId);
					startActivity(intent);
				}
			});
		} else {
			group = new ContactEntity();
			group.setId(peerId);
			rootView.findViewById(R.id.btn_remove_member).setVisibility(View.GONE);
			rootView.findViewById(R.id.btn_delete_friend).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new dialog is built on each tap and kept in the field.
					deleteFriendDialog = new AlertDialogsButton(true, getString(R.string.delete_friend_confirm));
					deleteFriendDialog.setButtonListener(new FriendDeleteDialogListener(GroupManagerFragment.this));
					deleteFriendDialog.show(getFragmentManager(), "deleteFriend");
				}
			});
		}
		// Wired for both chat types, and it passes this session key to the picker.
		rootView.findViewById(R.id.btn_add_member).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GroupMemberSelectActivity.class);
				intent.putExtra(ChatNavigator.KEY_SESSION_KEY, sessionKey);
				startActivity(intent);
			}
		});
		rootView.findViewById(R.id.rl_clear_history).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog = new AlertDialogsButton(true, getString(R.string.clear_history_confirm));
				confirmDialog.setButtonListener(new ClearChatDialogListener(GroupManagerFragment.this));
				confirmDialog.show(getFragmentManager(), "clearHistory");
			}
		});
	}

	/** 成员名单：群聊取本群成员，单聊只有对方 */
	void loadMembers() {
		// Cleared first so repeated reloads replace the names instead of adding to them.
		membersLayout.removeAllViews();
		if ("group".equals(chatType)) {
			List<GroupEntity> members = DBInterface.getInstance().getGroupUsers(peerId);
			((TextView) rootView.findViewById(R.id.tv_group_member_count))
					.setText(getString(R.string.group_member_count, members.size()));
			for (GroupEntity member : members) {
				// The row for the logged-in user also fills the "my group nickname" field.
				if (member.getUserId().intValue() == loginUserId) {
					((TextView) rootView.findViewById(R.id.tv_group_nick)).setText(member.getGroupNickName());
				}
				// The display name is used when it is not empty; otherwise the nickname is used.
				addMemberName(!android.text.TextUtils.isEmpty(member.getDisplayName()) ? member.getDisplayName() : member.getNickName());
			}
		} else {
			ContactEntity2 peer = imService.getContactManager().findContact(peerId);
			// A peer that is not found is shown by its id, so 15 becomes "15".
			addMemberName(peer == null ? peerId + "" : peer.getDisplayName());
		}
	}

	private void addMemberName(String name) {
		TextView view = new TextView(getActivity());
		view.setText(name);
		// Right padding of 24 px spaces the names in the row.
		view.setPadding(0, 0, 24, 0);
		membersLayout.addView(view);
	}

	/** 群主解散，成员退出 */
	void showQuitDialog() {
		ActionDialog.CustomDialogBuilder builder = new ActionDialog.CustomDialogBuilder(getActivity());
		builder.setPositiveButtonText(getString(R.string.btn_ok));
		builder.setNegativeButtonText(getString(R.string.btn_no));
		// The owner gets the dissolve wording and anyone else the quit wording.
		builder.setMessage(getString(loginUserId == group.getOwnerId() ? R.string.dissolve_group_confirm
				: R.string.quit_group_confirm));
		ActionDialog dialog = builder.create();
		dialog.show();
		// The button listener is set after show and receives both this fragment and the dialog.
		dialog.setOnButtonClickListener(new GroupManagerDialogCallback(this, dialog));
	}

	public void onEventMainThread(GroupEvent event) {
		switch (event.getEvent()) {
		case CHANGE_GROUP_MEMBER_SUCCESS:
		case CHANGE_NICK_OK:
		case GROUP_INFO_UPDATED:
			// Events can arrive before the service connects, so a null imService skips the reload.
			// Single chats never reload here.
			if (imService != null && "group".equals(chatType)) {
				loadGroupInfo();
				loadMembers();
			}
			break;
		default:
			break;
		}
	}
}
