/*
 * Fragment that shows two lists: recent chat sessions in allContactList, filled by a
 * RecentSessionAdapter, and contacts in departmentListView, filled by a ContactAdapter and indexed
 * by a letter side bar. onCreate registers the fragment with EventBus and connects
 * lifecycleHelper, and onDestroy undoes both. The onEventMainThread handlers react to login,
 * socket, session, unread, group, remark, friend and user events by pulling fresh data from
 * ContactDataManager and the session manager of imService and pushing it into the adapters.
 * onCreateView must run before initAdapters, and initAdapters before the badge and contact
 * handlers can update contactAdapter. State shared across handlers includes recentSessions,
 * unreadBadgeCount, loginErrorPending and a static Handler.
 */
package com.dranonia.im.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.fabao.wheel.widget.SwipeListView;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.application.IMApplication;
import com.dranonia.im.imservice.callback.ContactDataManager;
import com.dranonia.im.imservice.entity.SessionItem;
import com.dranonia.im.imservice.event.AddFriendEvent;
import com.dranonia.im.imservice.event.DeleteFriendEvent;
import com.dranonia.im.imservice.event.DeleteMessageEvent;
import com.dranonia.im.imservice.event.EditRemarkEvent;
import com.dranonia.im.imservice.event.FriendEvent;
import com.dranonia.im.imservice.event.GroupEvent;
import com.dranonia.im.imservice.event.LoginEvent;
import com.dranonia.im.imservice.event.LoginStateChangeEvent;
import com.dranonia.im.imservice.event.SessionEvent;
import com.dranonia.im.imservice.event.SessionUpdateEvent;
import com.dranonia.im.imservice.event.SocketEvent;
import com.dranonia.im.imservice.event.TempChatEvent;
import com.dranonia.im.imservice.event.UnreadEvent;
import com.dranonia.im.imservice.event.UserDetailInfoUpdate;
import com.dranonia.im.imservice.event.UserInfoEvent;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.imservice.support.IMServiceConnector;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.session.ChatNavigator;
import com.dranonia.im.session.DensityUtils;
import com.dranonia.im.session.NetworkUtil;
import com.dranonia.im.session.UserSession;
import com.dranonia.im.e.pinyin.PinYinHelper;
import com.dranonia.im.ui.activity.NewFriendActivity;
import com.dranonia.im.ui.activity.SearchGroupActivity;
import com.dranonia.im.ui.adapter.ContactAdapter;
import com.dranonia.im.ui.adapter.DepartmentAdapter;
import com.dranonia.im.ui.adapter.RecentSessionAdapter;
import com.dranonia.im.ui.widget.SortSideBar;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * 最近联系人列表界面展示
 */
public class ContactFragment extends MainFragment
		implements
		AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, SortSideBar.OnTouchingLetterChangedListener {
	public final String tag = "ContactFragment";
	private View rootView = null;
	SwipeListView allContactList;
	ListView departmentListView;
	RecentSessionAdapter recentAdapter;
	private ContactAdapter contactAdapter;
	private DepartmentAdapter departmentAdapter;
	int pendingCount = 0;
	/**
	 * Set to true by LOGINING and cleared by the first login or socket error toast, so each login
	 * attempt shows at most one error message.
	 */
	private volatile boolean loginErrorPending = false;
	View emptyChatView;
	private View noNetworkView;
	private TextView dialogText;

	/**
	 * Remembers the last FriendEvent that carried a badge, so initAdapters can replay it onto a
	 * freshly created contactAdapter.
	 */
	private FriendEvent lastBadgeEvent;
	private View unLoginView;
	private Button loginButton;

	/**
	 * Null until reloadSessions or a delete or temp-chat reload succeeds; updateEmptyView does
	 * nothing while it is null.
	 */
	private List<SessionItem> recentSessions;
	/**
	 * Static, so each onCreate replaces it for every instance, and other classes reach it through
	 * getHandler.
	 */
	private static Handler handler = null;

	/**
	 * 服务
	 */
	IMService imService;
	ContactDataManager contactDataManager;
	/**
	 * Connected in onCreate and disconnected in onDestroy with the same activity.
	 */
	IMServiceConnector lifecycleHelper = new ContactServiceListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The registration check avoids registering twice, which greenrobot EventBus rejects with
		// an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		lifecycleHelper.connect(getActivity());
		initHandler();
		// The preferences file is per user, "createGroup" followed by the login user id; a missing
		// key yields a count of 0.
		SharedPreferences sp = IMApplication.getContext()
				.getSharedPreferences(
						"createGroup"
								+ UserSession.getInstance().getLoginInfo()
											.getUserId(), Context.MODE_PRIVATE);
		// The preferences file name includes the login user id, so each user keeps a separate
		// create-group count.
		int count = sp.getInt("createGroup", 0);
		setCreateGroupCount(count);
		initCommon();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		// Emptying both adapters in onDestroy drops their references to session and contact data
		// once the fragment is gone.
		if (null != recentAdapter) {
			// 内存跟踪 服务断开那么不应该再去执行这个空的回调吧
			recentAdapter.setSessions(Collections.EMPTY_LIST);
		}

		if (null != contactAdapter) {
			// 内存跟踪 服务断开那么不应该再去执行这个空的回调吧
			contactAdapter.setContacts(Collections.EMPTY_LIST);
		}

		allContactList = null;
		departmentListView = null;

		lifecycleHelper.disconnect(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loads run here only when the fragment is not registered with EventBus; while it is
		// registered, events drive the reloads instead.
		if (!EventBus.getDefault().isRegistered(this)) {
			loadContacts(-1);
			reloadSessions();
		}

		// The side bar indexes only the contact list, so it is hidden whenever the recent-session
		// list is showing.
		if (allContactList.getVisibility() == View.VISIBLE) {
			sideBar.setVisibility(View.GONE);
		} else {
			sideBar.setVisibility(View.VISIBLE);
		}
		updateEmptyView();
	}

	@SuppressLint("HandlerLeak")
	protected void initHandler() {
		handler = new ContactHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused rootView is detached from its old parent first so that inflating again does not
		// add the same view to two parents.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// Inflating with a non-null root attaches the layout to contentContainer and returns that
		// root, so rootView refers to contentContainer.
		rootView = inflater.inflate(R.layout.tt_fragment_contact, contentContainer);
		// initViews must run before initRecentAdapter, which uses allContactList,
		// departmentListView and emptyChatView looked up here.
		initViews();
		initRecentAdapter();
		return rootView;
	}

	SortSideBar sideBar;

	/**
	 * view绑定事件
	 */
	private void initViews() {
		initTitleViews();
		initTitleActions();

		sideBar = (SortSideBar) rootView.findViewById(R.id.sidrbar);
		dialogText = (TextView) rootView.findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);// 显示首个首字母 ABCD
		sideBar.setOnTouchingLetterChangedListener(this);
		allContactList = (SwipeListView) rootView
				.findViewById(R.id.all_contact_list);
		// The swipe-revealed area on each row is 160 dp, converted to pixels for the current
		// screen density.
		allContactList.setRightViewWidth(DensityUtils.getInstance(getActivity())
				.dpToPx(160));
		// On the first creation recentAdapter is still null here, so this only rebinds an existing
		// non-empty adapter when the view is created again.
		bindAllContactAdapter();

		// 部门联系人
		departmentListView = (ListView) rootView
				.findViewById(R.id.department_contact_list);

		// 设置图片暂停加载事件
		allContactList.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
		departmentListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));

		// 暂无会话
		emptyChatView = rootView.findViewById(R.id.layout_no_chat);
		// no network view
		noNetworkView = rootView.findViewById(R.id.layout_no_network);

		unLoginView = rootView.findViewById(R.id.un_login);
		if (!LoginManager.getInstance().isLoggedIn()) {
			unLoginView.setVisibility(View.VISIBLE);
		}
		loginButton = (Button) rootView.findViewById(R.id.btn_toLogin);
		loginButton.setOnClickListener(new LoginButtonClickListener(this));
		updateNoNetworkView();
	}

	public void updateNoNetworkView() {
		boolean netstate = NetworkUtil.isNetworkAvailable(getActivity());
		// The banner is shown only when no network is available and a user is logged in.
		noNetworkView.setVisibility(!netstate && LoginManager.getInstance().isLoggedIn() ? View.VISIBLE
				: View.GONE);
		// The click listener is set again on every call.
		noNetworkView.setOnClickListener(new NoNetworkClickListener(this));
	}

	public void setNoNetworkVisible(boolean visible) {
		// The flag carries the network state: false while logged in shows the no-network banner,
		// and true hides it.
		noNetworkView.setVisibility(!visible && LoginManager.getInstance().isLoggedIn() ? View.VISIBLE
				: View.GONE);
	}

	private void bindAllContactAdapter() {
		if (null != recentAdapter && recentAdapter.getCount() > 0) {
			allContactList.setAdapter(recentAdapter);
		}
	}

	/**
	 * Needs imService and the views from onCreateView. departmentListView gets contactAdapter;
	 * departmentAdapter is only fed by refreshDepartmentList.
	 */
	final void initAdapters() {
		contactAdapter = new ContactAdapter(getActivity(), imService);
		departmentAdapter = new DepartmentAdapter(getActivity(), imService);
		departmentListView.setAdapter(contactAdapter);
		departmentListView.setOnItemClickListener(this);
		// Replays the stored badge event; while none has arrived the handler returns at once on
		// null.
		onEventMainThread(lastBadgeEvent);
	}

	/**
	 * Each reload is guarded by its own readiness flag, while onListDataReady is called in every
	 * case.
	 */
	final void renderEntityList() {
		Logger.debug("contact#renderEntityList");
		if (contactDataManager.isContactDataReady()) {
			loadContacts(-1);
			refreshDepartmentList(-1);
		}

		if (imService.getGroupManager().isGroupReady()) {
			onGroupsSynced();
		}

		onListDataReady();
	}

	/**
	 * 刷新部门列表，id 大于 0 时先移除该联系人
	 * @param id
	 */
	private void refreshDepartmentList(int id) {
		// For an id above 0 the first entry with that peer id is removed from the returned list,
		// at most one; with -1 or 0 the list is passed on unchanged. An empty or null list leaves
		// the adapter untouched.
		if (contactDataManager != null) {
			List<ContactEntity2> deptlist = contactDataManager.getDepartmentList();
			if (deptlist != null && deptlist.size() != 0) {
				if (id > 0) {
					for (int i = 0; i < deptlist.size(); i++) {
						if (deptlist.get(i).getPeerId() == id) {
							deptlist.remove(i);
							break;
						}
					}
				}
				if (departmentAdapter != null) {
					departmentAdapter.setContacts(deptlist);
				}
			}
		}
	}

	/**
	 * Removing the id from the manager before reading the list keeps a deleted contact out of the
	 * adapter; an id of 0 or less removes nothing.
	 */
	private void loadContacts(int id) {
		if (contactDataManager == null) {
			contactDataManager = ContactDataManager.getInstance();
		}

		if (id > 0) {
			contactDataManager.removeContact(id);
		}

		List<ContactEntity2> contactlist = contactDataManager.getContactList();
		// Before initAdapters has run contactAdapter is null and the list is not applied.
		if (contactlist != null && contactAdapter != null) {
			contactAdapter.setContacts(contactlist);
		}

	}

	private void onGroupsSynced() {

	}

	private ListView getDepartmentListView() {
		return departmentListView;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		if (s != null && s.length() > 0) {
			final int position = contactAdapter.getPositionForSection(s
					.charAt(0));
			if (position != -1) {
				getDepartmentListView().setSelection(position);
			}
		}
	}

	public static Handler getHandler() {
		return handler;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Group info and member changes reload sessions and refresh the group's row; shield results
	 * only refresh the row or toast a failure.
	 */
	public void onEventMainThread(GroupEvent event) {
		switch (event.getEvent()) {
		case GROUP_INFO_OK:
		case GROUP_INFO_UPDATED:
		case CHANGE_GROUP_MEMBER_SUCCESS:
			onGroupsSynced();
			reloadSessions();
			refreshWhenReady();
			updateRecentSession(event.getGroupEntity());
			break;
		case SHIELD_GROUP_OK:
			updateRecentSession(event.getGroupEntity());
			break;
		case SHIELD_GROUP_TIMEOUT:
		case SHIELD_GROUP_FAIL:
			showRequestFailed();
			break;
		case CREATE_GROUP:
			updateRecentSession(event.createdGroup);
			break;

		default:
			break;
		}

	}

	public void onEventMainThread(UserInfoEvent event) {
		// Both constants run all four calls below; any other value does nothing.
		switch (event) {
		case USER_INFO_OK:
		case USER_INFO_UPDATE: {
			refreshDepartmentList(-1);
			loadContacts(-1);

		}

			refreshWhenReady();
			reloadSessions();
			break;
		}
	}

	public void refreshWhenReady() {
		// onListDataReady runs only when both managers exist and report contact and group data
		// ready.
		if (null != imService && null != imService.getContactManager()
				&& null != imService.getGroupManager()
				&& imService.getContactManager().isContactDataReady()
				&& imService.getGroupManager().isGroupReady()) {
			onListDataReady();
		}

	}

	/**
	 * 刷新最近回话列表
	 */
	final void reloadSessions() {
		// Without imService, or until contacts, sessions and groups are all ready, the call
		// returns without changing the list.
		if (imService == null) {
			return;
		}
		boolean isContactDataOK = imService.getContactManager().isContactDataReady();
		boolean isSessionListReady = imService.getSessionManager().isSessionListReady();
		boolean isGroupReady = imService.getGroupManager().isGroupReady();
		if (isContactDataOK && isSessionListReady && isGroupReady) {
			// 检测一下全局的情况
			int total = imService.getUnReadMsgManager().getTotalUnreadCount();
			Logger.debug("unread#total cnt %d", total + "");
			recentSessions = imService.getSessionManager().getRecentSessions();
			// recentSessions is assigned before updateEmptyView so the empty check sees the new
			// size.
			updateEmptyView();
			recentAdapter.setSessions(recentSessions);
			onListDataReady();
		}
	}

	private void clearRecentSessions() {
		recentAdapter.setSessions(Collections.EMPTY_LIST); // 清理内存
	}

	private void reloadAndResetAdapter() {
		// Setting the adapter again rebuilds every row, which the SET_SESSION_TOP event uses after
		// a session is pinned or unpinned.
		reloadSessions();
		allContactList.setAdapter(recentAdapter);
	}

	/**
	 * 更新控件的显示
	 */
	final void updateEmptyView() {
		// The empty view is hidden first and shown only when logged in, sessions loaded but empty,
		// and the contact list hidden; for example 0 sessions with the contact list visible keeps
		// it hidden.
		emptyChatView.setVisibility(View.GONE);
		if (LoginManager.getInstance().isLoggedIn()
				&& recentSessions != null
				&& departmentListView != null) {
			if (recentSessions.size() <= 0
					&& departmentListView.getVisibility() != View.VISIBLE) {
				emptyChatView.setVisibility(View.VISIBLE);
			} else if (departmentListView.getVisibility() == View.VISIBLE) {
				if (emptyChatView.getVisibility() != View.GONE)
					emptyChatView.setVisibility(View.GONE);
			}

		}
	}

	private void initRecentAdapter() {
		// A new RecentSessionAdapter is made each time the view is created; the empty-view test
		// here uses its row count instead of recentSessions.
		allContactList.setOnItemClickListener(this);
		allContactList.setOnItemLongClickListener(this);
		recentAdapter = new RecentSessionAdapter(getActivity());
		recentAdapter.setItemListener(new RecentAdapterCallback(this));
		allContactList.setAdapter(recentAdapter);
		if (recentAdapter.getCount() <= 0
				&& departmentListView.getVisibility() != View.VISIBLE)
			emptyChatView.setVisibility(View.VISIBLE);
		else if (departmentListView.getVisibility() == View.VISIBLE)
			emptyChatView.setVisibility(View.GONE);
	}

	/**
	 * 通讯录中最顶部的那些item·点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In the contact list rows 0 and 1 are fixed entries, new friends and group search, and
		// any position of 2 or more is read from contactAdapter at that same position.
		if (parent == departmentListView) {
			if (position < 2) {
				if (position == 0) {
					Intent intent = new Intent(getActivity(),
							NewFriendActivity.class);
					getActivity().startActivity(intent);
				}
				if (position == 1) {
					Intent intent = new Intent(getActivity(),
							SearchGroupActivity.class);
					getActivity().startActivity(intent);
				}
				if (position == 2) {
					ToastUtil.showReusableToast(getActivity(), "标签");
				}
			} else {
				ContactEntity2 contact = (ContactEntity2) contactAdapter.getItem(position);
				ChatNavigator.openContact(getActivity(), contact.getPeerId());
			}
		} else {
			// Clicks on the session list open the session by key; a position with no session is
			// logged and ignored.
			SessionItem recentInfo = recentAdapter.getSession(position);
			if (recentInfo == null) {
				Logger.error("recent#null recentInfo -> position:%d", position);
				return;
			}
			ChatNavigator.openSession(getActivity(),
					recentInfo.getSessionKey());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false when no session exists leaves the long press unconsumed; chat type 1
		// gets the single-chat menu and every other type the group menu.
		boolean ret = true;
		SessionItem recentInfo = recentAdapter.getSession(position);
		if (recentInfo == null) {
			Logger.error("recent#onItemLongClick null recentInfo -> position:%d",
					position);
			ret = false;
		}

		else if (recentInfo.getChatType() == 1) {
			showSessionMenu(getActivity(), recentInfo);
		} else {
			showGroupMenu(getActivity(), recentInfo);
		}

		return ret;
	}

	/**
	 * 显示长按之后的item菜单
	 * 
	 * @param ctx
	 */
	@SuppressLint("InlinedApi")
	private void showSessionMenu(Context ctx, final SessionItem sessionItem) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				new ContextThemeWrapper(ctx,
						android.R.style.Theme_Holo_Light_Dialog));
		dialog.setTitle(sessionItem.getName());

		// The third item reads "cancel top" when the session is already pinned, otherwise "top".
		boolean is_top = imService.getConfigSp().isTopSession(
				sessionItem.getSessionKey());
		// 首选的对话
		int item_top_id = R.string.top_message;
		if (is_top) {
			item_top_id = R.string.cancel_top_message;
		}

		// The item order, profile, delete, top, sets the indices that SessionMenuListener
		// receives; the pinned state is passed along with the session.
		dialog.setItems(new String[] {
				ctx.getString(R.string.check_profile),
				ctx.getString(R.string.delete_session),
				ctx.getString(item_top_id), }, new SessionMenuListener(this,
				ctx, sessionItem, is_top));
		AlertDialog createDialog = dialog.create();
		createDialog.setCanceledOnTouchOutside(true);
		createDialog.show();
	}

	@SuppressLint("InlinedApi")
	private void showGroupMenu(Context ctx, final SessionItem sessionItem) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				new ContextThemeWrapper(ctx,
						android.R.style.Theme_Holo_Light_Dialog));
		dialog.setTitle(sessionItem.getName());

		boolean is_top = imService.getConfigSp().isTopSession(
				sessionItem.getSessionKey());
		// The third group item switches between forbidding and allowing messages according to the
		// session's muted flag.
		boolean is_forbidden = sessionItem.isMuted();

		int item_top_id = R.string.top_message;
		if (is_top) {
			item_top_id = R.string.cancel_top_message;
		}
		int item_forbid_id = R.string.forbid_group_message;
		if (is_forbidden) {
			item_forbid_id = R.string.cancel_forbid_group_message;
		}

		// Group menu order is delete, top, forbid, matching the indices GroupMenuListener
		// receives.
		dialog.setItems(new String[] {
				ctx.getString(R.string.delete_session),
				ctx.getString(item_top_id), ctx.getString(item_forbid_id), },
				new GroupMenuListener(this, sessionItem, is_top, is_forbidden));
		AlertDialog createDialog = dialog.create();
		createDialog.setCanceledOnTouchOutside(true);
		createDialog.show();
	}

	/**
	 * 刷新最近会话中与该实体相关的显示
	 * @param entity
	 */
	private void updateRecentSession(ContactEntity entity) {
		// A null entity is ignored; the total unread count is only logged.
		if (null != entity) {
			recentAdapter.updateSessionFlag(entity);
			int total = imService.getUnReadMsgManager().getTotalUnreadCount();
			Logger.debug("unread#total cnt %d", total);
		}
	}

	private void showRequestFailed() {
		ToastUtil
				.showReusableToast(
						getActivity(),
						getActivity().getString(R.string.req_msg_failed));
	}

	private void showLoginError(LoginEvent event) {
		// Only the first error after a LOGINING event is shown, because the flag is cleared before
		// the toast.
		if (loginErrorPending) {
			loginErrorPending = false;
			// 需要对状态进行分类操作，通知不用的错误
			String msg = getString(ChatNavigator.getLoginErrorTipRes(event));
			Logger.debug("login#errorTip:%s", msg);
			ToastUtil.showReusableToast(getActivity(), msg);
		}
	}

	private void showSocketError(SocketEvent event) {
		if (loginErrorPending) {
			loginErrorPending = false;
			// 需要对状态进行分类操作，通知不用的错误
			String msg = getString(ChatNavigator.getSocketErrorTipRes(event));
			Logger.debug("login#errorTip:%s", msg);
			ToastUtil.showReusableToast(getActivity(), msg);
		}
	}

	public void onEventMainThread(SessionEvent event) {
		Logger.debug("chatfragment#SessionEvent# -> %s", event.toString());
		// Session list success and update reload in place, while SET_SESSION_TOP also resets the
		// adapter to reflect the new order.
		switch (event) {
		case RECENT_SESSION_LIST_SUCCESS:
		case RECENT_SESSION_LIST_UPDATE: {
			reloadSessions();
		}
			break;

		case SET_SESSION_TOP: {
			reloadAndResetAdapter();
		}
		}
	}

	public void onEventMainThread(UnreadEvent event) {
		// 未读计数事件
		switch (event.event) {
		case UNREAD_MSG_LIST_OK:
		case UNREAD_MSG_RECEIVED:
		case SESSION_READED_UNREAD_MSG:
			reloadSessions();
			break;
		}

	}

	public void onEventMainThread(SessionUpdateEvent event) {
		updateRecentSession(event.entity);
	}

	public void onEventMainThread(LoginEvent event) {
		// (login)事件通知
		Logger.debug("chatfragment#LoginEvent# -> %s", event.toString());
		switch (event) {
		// LOGINING arms the error flag and then falls through, so a login in progress also loads
		// contacts and sessions like LOGIN_OK.
		case LOGINING:
			loginErrorPending = true;
		case LOGIN_OK:
		case LOCAL_LOGIN_SUCCESS:
			loadContacts(-1);
			reloadSessions();
			Logger.debug("chatFragment#login#recv handleDoingLogin event");
			break;
		case LOGIN_INNER_FAILED:
		case LOGIN_AUTH_FAILED:
			showLoginError(event);
			break;
		case LOGIN_OUT:
			// Logging out empties the recent adapter, while the recentSessions field keeps the
			// list it last held.
			loadContacts(-1);
			clearRecentSessions();
			break;

		case KICK_PC_FAILED:
			ToastUtil.showReusableToast(getActivity(),
					getActivity().getString(R.string.kick_pc_failed));
			break;
		}
	}

	public void onEventMainThread(SocketEvent event) {
		// (socket)事件通知
		switch (event) {
		case REQ_MSG_SERVER_ADDRS_FAILED:
		case CONNECT_MSG_SERVER_FAILED:
			showSocketError(event);
			break;
		}
	}

	private void applyRemarkEdit(EditRemarkEvent.RemarkEvent event) {
		// The user id and remark come from static fields of EditRemarkEvent, not from the event
		// argument.
		ContactEntity2 user = imService.getContactManager()
				.findContact(EditRemarkEvent.userId);

		user.setRemark(EditRemarkEvent.remark);
		// Pinyin is built from the remark when one is set, otherwise from the nickname, so sorting
		// follows the name that is shown.
		if (!TextUtils.isEmpty(EditRemarkEvent.remark)) {
			PinYinHelper.fillPinyin(user.getRemark(),
					user.getPinyinElement());
		} else {
			PinYinHelper.fillPinyin(user.getNickName(), user.getPinyinElement());

		}
		user.setPinyin(user.getPinyinElement().pinyin);
		// The updated user is stored in the database, then in the contact manager, before both
		// lists are refreshed.
		DBInterface.getInstance().saveUser(user);
		imService.getContactManager().updateContact(user);
		loadContacts(-1);
		recentAdapter.refresh();
	}

	public void onEventMainThread(EditRemarkEvent.RemarkEvent event) {
		switch (event) {
		case ONSUCCESS:
			applyRemarkEdit(event);
		}
	}

	private void reloadSessionList(boolean isSessionDel) {
		// After a message delete the session manager reloads its sessions first; recentSessions
		// must already be non-null because it is cleared before being replaced.
		if (isSessionDel) {
			imService.getSessionManager().reloadRecentSessions();
		}
		recentSessions.clear();
		recentSessions = imService.getSessionManager().getRecentSessions();
		updateEmptyView();
		recentAdapter.setSessions(recentSessions);
	}

	public void onEventMainThread(TempChatEvent event) {
		switch (event) {
		case ONSUCCESS:
			reloadSessionList(false);
			break;
		}
	}

	public void onEventMainThread(DeleteMessageEvent event) {
		switch (event) {
		case ONSUCCESS:
			reloadSessionList(true);
			break;
		}
	}

	public void onEventMainThread(DeleteFriendEvent.DeleteEvent event) {
		switch (event) {
		case ONSUCCESS:
			if (DeleteFriendEvent.friendId > 0) {
				// All three database deletes run for a positive id, but the toast and list updates
				// run only when deleting the user succeeded.
				boolean isDeleteUserSuccess = DBInterface.getInstance()
						.deleteUser(DeleteFriendEvent.friendId);

				DBInterface.getInstance().deleteSessionById(
						DeleteFriendEvent.friendId);
				DBInterface.getInstance().deleteMessagesBetween(
						DeleteFriendEvent.deleteType,
						DeleteFriendEvent.friendId);
				if (isDeleteUserSuccess) {
					// isFriend chooses between the "friend deleted" and "conversation deleted"
					// messages.
					if (DeleteFriendEvent.isFriend) {
						ToastUtil.showReusableToast(
								getActivity(),
								getActivity().getString(
										R.string.delete_friend_ok));
					} else {
						ToastUtil.showReusableToast(
								getActivity(),
								getActivity().getString(
										R.string.delete_conv_ok));
					}
					// Passing the id removes the peer from the contact manager, the contact list
					// and the session manager before the sessions are read again.
					loadContacts(DeleteFriendEvent.friendId);
					refreshDepartmentList(DeleteFriendEvent.friendId);
					imService.getSessionManager().removeContact(
							DeleteFriendEvent.friendId);
					recentSessions = imService
							.getSessionManager().getRecentSessions();
					recentAdapter.setSessions(recentSessions);
				}

			}
			// The shared friendId is set back to -1 after every ONSUCCESS, even when it was not
			// positive or the user delete failed, so a later event cannot act on the same peer
			// again.
			DeleteFriendEvent.friendId = -1;
			break;
		}
	}

	public void onEventMainThread(LoginStateChangeEvent event) {
		// The not-logged-in panel is hidden for any event while logged in, and shown again only on
		// LOGIN_OUT when no user is logged in.
		if (LoginManager.getInstance().isLoggedIn())
			unLoginView.setVisibility(View.GONE);
		switch (event) {
		case LOGIN_SUCCESS:
			Logger.info("登录成功 == LOGIN_SUCCESS");
			break;
		case LOGIN_OUT:
			if (!LoginManager.getInstance().isLoggedIn())
				unLoginView.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * Running badge total, built up by adding each FriendEvent count.
	 */
	private int unreadBadgeCount = 0;

	/**
	 * 角标绘制
	 * @param event
	 */
	public void onEventMainThread(FriendEvent event) {
		if (event == null) {
			return;
		}
		// A reset takes effect only when the event also shows a badge.
		if (event.reset) {
			if (event.showBadge) {
				unreadBadgeCount = 0;
			}
		}

		// 处理角标数
		if (event.showBadge) {
			lastBadgeEvent = event;
			// For example 0 plus 3 shows "3", then adding 120 gives 123 and shows "99+", then
			// adding -200 clamps to 0 and clears the text; contactAdapter must exist by then.
			unreadBadgeCount += event.count;
			if (unreadBadgeCount < 0) {
				unreadBadgeCount = 0;
			}

			if (unreadBadgeCount == 0) {
				contactAdapter.setBadgeText(null);
			} else if (unreadBadgeCount > 99) {
				contactAdapter.setBadgeText("99+");
			} else {
				contactAdapter.setBadgeText(unreadBadgeCount + "");
			}

		}

	}

	public void onEventMainThread(UserDetailInfoUpdate event) {
		// Any detail update reloads both contacts and sessions.
		loadContacts(-1);
		reloadSessions();
	}

	public void onEventMainThread(AddFriendEvent event) {
		switch (event) {
		case ONSUCCESS:
			ToastUtil.showReusableToast(getActivity(),
					getString(R.string.send_add_friend_success));
			break;

		case ONTIMEOUT:
			// A timeout and a failure show the same network error message.
			ToastUtil.showReusableToast(getActivity(),
					getString(R.string.network_error));

			break;

		case ONFAILD:
			ToastUtil.showReusableToast(getActivity(),
					getString(R.string.network_error));
			break;
		}
	}
}
