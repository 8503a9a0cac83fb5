/*
 * Shows the user's contacts as a checkable list for building a group from a chat or adding people
 * to one. Members already in the chat are locked, shown checked and can't be unchecked, while
 * other rows toggle in the adapter's selected set. The search box narrows the list by display
 * name. The IM service is connected once the view exists, and it supplies the contact list. Group
 * results come back as GroupEvent on EventBus: success closes the screen, and failure hides the
 * progress bar and shows a toast. getInitialMembers must run before initMembers, because it is the
 * step that makes sure session is not null.
 */
package com.dranonia.im.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseFragment;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.GroupEntity;
import com.dranonia.im.DB.entity.MessageRecord;
import com.dranonia.im.convert.SessionUtils;
import com.dranonia.im.imservice.event.GroupEvent;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.imservice.support.IMServiceConnector;
import com.dranonia.im.session.ChatNavigator;
import com.dranonia.mfc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择联系人（extra chat_session_key）。单聊会话（type 1）：与对方一起新建群；群会话（type 2）：向群里添加成员。
 * 已在会话中的人勾选且不可取消。
 */
public class GroupMemberSelectFragment extends BaseFragment {
	final String TAG = "GroupMemberSelectFragment";
	MemberAdapter memberAdapter;
	IMService imService;
	IMServiceConnector imServiceConnector = new GroupSelectServiceListener(this);
	/**
	 * Can stay null for a chat that has no stored session; getInitialMembers then builds one from
	 * sessionKey.
	 */
	MessageRecord session;
	/**
	 * Split by SessionUtils into parts[0], the session type, and parts[1], the peer id (or group
	 * id).
	 */
	String sessionKey;
	View clearSearchButton;
	EditText searchInput;
	private View rootView;
	private View progressView;

	/** 联系人勾选列表；filter 按名称过滤，reset 恢复全部 */
	class MemberAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		/**
		 * Replaced as a whole by initMembers; reset and filter only rebuild shown from it.
		 */
		private List<ContactEntity2> all = new ArrayList<ContactEntity2>();
		private List<ContactEntity2> shown = new ArrayList<ContactEntity2>();
		/**
		 * Ids of people already in the chat; nothing here removes them, so they stay checked for
		 * the screen's lifetime.
		 */
		private final Set<Integer> locked = new HashSet<Integer>();
		private final Set<Integer> selected = new HashSet<Integer>();

		/**
		 * Returns the adapter's live set rather than a copy, so later toggles show up in it and
		 * changes made by the caller affect the rows.
		 */
		Set<Integer> getSelectedIds() {
			return selected;
		}

		void reset() {
			shown = new ArrayList<ContactEntity2>(all);
			notifyDataSetChanged();
		}

		/**
		 * Matching is a case-sensitive substring test: "Li" matches "Lily" but not "lily". A
		 * contact with a null display name never matches, and an empty keyword keeps every contact
		 * that has a name.
		 */
		void filter(String keyword) {
			shown = new ArrayList<ContactEntity2>();
			for (ContactEntity2 c : all) {
				if (c.getDisplayName() != null && c.getDisplayName().contains(keyword)) {
					shown.add(c);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public Object getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position in the filtered list, not a peer id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.tt_item_contact, null);
			}
			ContactEntity2 contact = shown.get(position);
			// The shared contact row layout also has a category header and an unread badge, both
			// hidden here.
			convertView.findViewById(R.id.contact_category_title).setVisibility(View.GONE);
			convertView.findViewById(R.id.message_count_notify).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.contact_realname_title)).setText(contact.getDisplayName());
			CheckBox check = (CheckBox) convertView.findViewById(R.id.contact_check_box);
			check.setVisibility(View.VISIBLE);
			// The checkbox itself takes no clicks, so every toggle goes through onItemClick and
			// the sets stay the single source of state.
			check.setClickable(false);
			check.setChecked(selected.contains(contact.getPeerId()) || locked.contains(contact.getPeerId()));
			// Locked rows look disabled but still show as checked because of the line above.
			check.setEnabled(!locked.contains(contact.getPeerId()));
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int peerId = shown.get(position).getPeerId();
			if (locked.contains(peerId)) {
				return;
			}
			// Set.remove returns false when the id was absent, so one call does the toggle: a
			// selected id is removed, and an unselected one is added.
			if (!selected.remove(peerId)) {
				selected.add(peerId);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is needed for onEventMainThread to receive GroupEvent; onDestroy undoes it.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tt_fragment_group_member_select, container, false);
		((TextView) rootView.findViewById(R.id.chart_title)).setText(R.string.select_member_title);
		TextView save = (TextView) rootView.findViewById(R.id.chart_save);
		save.setText(R.string.btn_ok);
		save.setOnClickListener(new GroupSelectSaveListener(this));
		rootView.findViewById(R.id.iv_goback).setOnClickListener(new GroupSelectBackListener(this));
		rootView.findViewById(R.id.btn_cancel).setOnClickListener(new GroupSelectCancelListener(this));
		progressView = rootView.findViewById(R.id.progress_bar);
		searchInput = (EditText) rootView.findViewById(R.id.search_input);
		searchInput.addTextChangedListener(new GroupSelectSearchWatcher(this));
		clearSearchButton = rootView.findViewById(R.id.search_hint);
		memberAdapter = new MemberAdapter();
		ListView list = (ListView) rootView.findViewById(R.id.all_contact_list);
		list.setAdapter(memberAdapter);
		list.setOnItemClickListener(memberAdapter);
		list.setOnScrollListener(new GroupSelectScrollListener(this));
		// The adapter is built before the service connection starts: initMembers writes into
		// memberAdapter and reads imService, so it can only run once both are set.
		imServiceConnector.connect(getActivity());
		return rootView;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		imServiceConnector.disconnect(getActivity());
		super.onDestroy();
	}

	/**
	 * The bar stays up until a failure event hides it or a success event finishes the activity.
	 */
	void showSaveProgress() {
		progressView.setVisibility(View.VISIBLE);
	}

	/** 会话里已有的人：单聊为对方，群聊为全部群成员 */
	Set<Integer> getInitialMembers() {
		if (session == null) {
			// A chat without messages yet has no stored session: one made from the key stands for it.
			String[] parts = SessionUtils.splitSessionKey(sessionKey);
			session = new MessageRecord();
			session.setSessionKey(sessionKey);
			session.setType(Integer.parseInt(parts[0]));
			session.setPeerId(Integer.parseInt(parts[1]));
		}
		Set<Integer> members = new HashSet<Integer>();
		// Type 1 (single chat) contributes only the peer; any other type treats peerId as a group
		// id and loads that group's users from the database.
		if (session.getType() == 1) {
			members.add(session.getPeerId());
		} else {
			for (GroupEntity member : DBInterface.getInstance().getGroupUsers(session.getPeerId())) {
				members.add(member.getUserId());
			}
		}
		return members;
	}

	void initMembers(Set<Integer> members) {
		// Copies the service's contact list, so later filtering never alters the manager's list.
		memberAdapter.all = new ArrayList<ContactEntity2>(imService.getContactManager().getContactList());
		// addAll only adds, so calling this again keeps ids that were locked before.
		memberAdapter.locked.addAll(members);
		// Reads session.getType(), which needs getInitialMembers to have run first.
		if (session.getType() == 1) {
			// A new group keeps the peer of the single chat.
			memberAdapter.selected.addAll(members);
		}
		// Shows the whole list with no search applied.
		memberAdapter.reset();
	}

	/**
	 * The greenrobot EventBus delivers events to onEventMainThread on the UI thread, so views can
	 * be changed here directly.
	 */
	public void onEventMainThread(GroupEvent event) {
		switch (event.getEvent()) {
		case CREATE_GROUP:
			// finish() only schedules the activity's end, so getActivity() still provides the
			// context for opening the new group's chat; type 2 marks that key as a group session.
			getActivity().finish();
			ChatNavigator.openSession(getActivity(),
					SessionUtils.buildSessionKey(event.createdGroup.getGroupId(), 2));
			break;
		case CHANGE_GROUP_MEMBER_SUCCESS:
			getActivity().finish();
			break;
		case CREATE_GROUP_FAIL:
		case CREATE_GROUP_TIMEOUT:
		case CHANGE_GROUP_MEMBER_FAIL:
		case CHANGE_GROUP_MEMBER_TIMEOUT:
			// The selections stay in place, so the user can press save again.
			progressView.setVisibility(View.GONE);
			ToastUtil.showReusableToast(getActivity(), getString(R.string.req_msg_failed));
			break;
		default:
			break;
		}
	}
}
