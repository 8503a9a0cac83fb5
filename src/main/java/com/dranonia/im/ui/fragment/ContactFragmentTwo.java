package com.dranonia.im.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import com.dranonia.im.imservice.callback.LoginManager;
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
import com.dranonia.im.session.ChatNavigator;
import com.dranonia.im.session.DensityUtils;
import com.dranonia.im.session.NetworkUtil;
import com.dranonia.im.e.pinyin.PinYinHelper;
import com.dranonia.im.ui.activity.NewFriendActivity;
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
 * Shows recent sessions in allContactList and contacts in departmentListView, refreshing both from
 * EventBus events. The onEventMainThread handlers are delivered on the main thread, so they may
 * touch views directly.
 */
public class ContactFragmentTwo extends MainFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		SortSideBar.OnTouchingLetterChangedListener {

	private static Handler mHandler = null;
	/** UI */
	private ContactAdapter contactAdapter;//所有联系人
	private DepartmentAdapter groupAdapter;//部门
	SortSideBar sideBar;
	private TextView dialogText;
	SwipeListView allContactList;
	ListView departmentListView;

	View noChatLayout;//无聊天
	private View unLoginLayout;//未登录

	private Button loginButton;

	private View noNetworkLayout;//无网络布局

	// 最近联系人
	RecentSessionAdapter recentAdapter;

	final public String tag="ContactFragment";
	private List<SessionItem> recentSessions;
	private View rootView = null;
	int selectedIndex = 0;

	private volatile boolean showLoginError = false;// 是不是应该显示loginError
	private int unreadCount = 0;

	IMService imService;
	ContactDataManager contactCache2;
	IMServiceConnector imServiceConnector = new ContactServiceConnector(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
        	EventBus.getDefault().register(this);
        }
		// imService stays null until the connection completes, so imService-dependent paths such
		// as refreshRecentList return early until then.
		imServiceConnector.connect(getActivity());
		initHandler();
		initListeners();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
        	EventBus.getDefault().unregister(this);
        }
		// Emptying the adapters on destroy drops their references to the session and contact
		// lists.
		if(recentAdapter!=null){
			recentAdapter.setSessions(Collections.<SessionItem>emptyList());
		}
		if(contactAdapter!=null){
            contactAdapter.setContactList(Collections.<ContactEntity2>emptyList());
		}

		allContactList = null;
		departmentListView=null;
		imServiceConnector.disconnect(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
        	loadContactList(-1);
			refreshRecentList();
        }
        // The letter side bar is hidden while the recent list is showing.
        if(allContactList.getVisibility()==View.VISIBLE){
			sideBar.setVisibility(View.GONE);
		}else{
			sideBar.setVisibility(View.VISIBLE);
		}
        updateEmptyView();
	}

	@SuppressLint("HandlerLeak")
	protected void initHandler() {

		// mHandler is static, so each onCreate replaces the one handler shared by every instance
		// of this fragment.
		mHandler = new FragmentHandler(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// A view still attached from an earlier call is detached before a new layout is inflated.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		// With a non-null root, inflate attaches the layout to contentContainer and returns
		// contentContainer itself, so rootView becomes that container.
		rootView = inflater.inflate(R.layout.tt_fragment_contact, contentContainer);
		// 初始化视图设置
		initViews();
        // Must run after initViews, because it uses allContactList, departmentListView and
        // noChatLayout.
        setupRecentList();

		return rootView;
	}

	/** 创建视图 */
	private void initViews() {

		initBaseView();
		initHeaderView();
		sideBar = (SortSideBar) rootView.findViewById(R.id.sidrbar);
		dialogText = (TextView) rootView.findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(this);
		allContactList = (SwipeListView) rootView
                .findViewById(R.id.all_contact_list);
		allContactList.setRightViewWidth(DensityUtils.getInstance(getActivity()).dipToPx(160));
		// On the first call recentAdapter is still null (setupRecentList creates it later), so
		// nothing is bound here.
		bindAllContactAdapter();
		departmentListView = (ListView) rootView.findViewById(R.id.department_contact_list);
		allContactList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true));

		departmentListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
				true, true));
		noChatLayout = rootView.findViewById(R.id.layout_no_chat);

		noNetworkLayout = rootView.findViewById(R.id.layout_no_network);

		unLoginLayout = rootView.findViewById(R.id.un_login);

		if(!LoginManager.getInstance().isLoggedIn()){
			unLoginLayout.setVisibility(View.VISIBLE);
		}

		loginButton = (Button) rootView.findViewById(R.id.btn_toLogin);
		loginButton.setOnClickListener(new LoginButtonClickListener(this));
		updateNoNetworkView();

	}
//查看网络状态
	public void updateNoNetworkView(){
		boolean isNetWork = NetworkUtil.isNetworkAvailable(getActivity());

		// The no-network banner shows only when logged in and offline; when logged out, the
		// un_login layout covers that state.
		noNetworkLayout.setVisibility(isNetWork||!LoginManager.getInstance().isLoggedIn()? View.GONE : View.VISIBLE);
		noNetworkLayout.setOnClickListener(new NoNetworkClickListener(this));

	}

	public void setNoNetworkVisible(boolean isNetWork){

		noNetworkLayout.setVisibility(isNetWork||!LoginManager.getInstance().isLoggedIn()? View.GONE : View.VISIBLE);

	}

	private void bindAllContactAdapter() {
		// Binds only when the recent adapter exists and has at least one row.
		if (recentAdapter == null || recentAdapter.getCount() <= 0) {
			return;
		}
		allContactList.setAdapter(recentAdapter);

	}

    /** 注册适配器和消息监听 */
    final void initAdapters() {
        contactAdapter = new ContactAdapter(getActivity(), imService);
        groupAdapter = new DepartmentAdapter(getActivity(), imService);
        // departmentListView is backed by contactAdapter, so positions in onItemClick and
        // onTouchingLetterChanged index that adapter.
        departmentListView.setAdapter(contactAdapter);
        departmentListView.setOnItemClickListener(this);
	}

	final void renderEntityList() {
		Logger.debug("contact#renderEntityList");

        if (contactCache2.isReady()) {
            // -1 means reload without removing any contact.
            loadContactList(-1);
			removeSessionFromList(-1);
		}
		if (imService.getGroupManager().isGroupReady()) {
			handleGroupChanged();
		}
		onDataReady();
	}

	/**
	 * 从部门列表中去掉该用户后刷新部门列表
	 * @param userId
	 */
	private void removeSessionFromList(int userId){
		if(contactCache2==null){
			return;
		}
		List<ContactEntity2> contactEntity2s=contactCache2.getGroupContacts();
		if(contactEntity2s==null||contactEntity2s.size()==0){
			return;
		}
		if (userId > 0) {
			for (int i = 0; i < contactEntity2s.size(); i++) {
				ContactEntity2 contactEntity2 = contactEntity2s.get(i);
				if (contactEntity2.getUserId() == userId) {
					contactEntity2s.remove(i);
					break;
				}
			}
		}
		groupAdapter.setContacts(contactEntity2s);
	}

	/**
	 * A userId above 0 is removed from the cache before re-reading. Before initAdapters,
	 * contactAdapter is null and only the cache is touched.
	 */
	private void loadContactList(int userId){

		if (contactCache2 == null) {
			contactCache2 = ContactDataManager.getInstance();
		}
		if (userId > 0) {
			contactCache2.removeContact(userId);
		}
        List<ContactEntity2> sessionList = contactCache2.getContacts();

		if(sessionList!=null && contactAdapter!=null){
			contactAdapter.setContactList(sessionList);
		}
	}

	private void handleGroupChanged() {
	}

	private ListView getDepartmentListView() {
		return departmentListView;
	}
	@Override
	public void onTouchingLetterChanged(String s) {
		//该字母首次出现的位置
		int position = contactAdapter.getPositionForSection(s.charAt(0));
		if(position != -1){
			getDepartmentListView().setSelection(position);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void onEventMainThread(GroupEvent event) {
		switch (event.getEvent()) {
		case GROUP_INFO_OK:
		case GROUP_INFO_UPDATED:
		case CHANGE_GROUP_MEMBER_SUCCESS:
			handleGroupChanged();
			refreshRecentList();
			refreshIfReady();
			// falls through
		case SHIELD_GROUP_OK:
			updateUnreadMessage(event.getEntity());
			break;

		case SHIELD_GROUP_TIMEOUT:
		case SHIELD_GROUP_FAIL:
			showRequestFailed();
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(UserInfoEvent event) {
		switch (event) {
		case USER_INFO_OK:
		case USER_INFO_UPDATE:
            removeSessionFromList(-1);
			loadContactList(-1);
			refreshIfReady();
            refreshRecentList();
            break;
		default:
			break;
		}
	}

	public void refreshIfReady() {
		// Redraws only once both user data and groups have loaded.
		if (imService.getContactManager().isUserDataReady()
				&& imService.getGroupManager().isGroupReady()) {
			onDataReady();
		}
	}

	/**
	 * 刷新最近会话列表
	 */

	final void refreshRecentList() {

		if (null == imService) {
			return;
		}

		boolean userReady = imService.getContactManager().isUserDataReady();
		boolean sessionReady = imService.getSessionManager().isSessionListReady();
        boolean groupReady = imService.getGroupManager().isGroupReady();

        // All three managers must be ready before the session list is read; until then the list
        // keeps its current content.
        if (userReady && sessionReady && groupReady) {
            int unReadSum = imService.getUnReadMsgManager().getTotalUnreadCount();
			Logger.debug("unread#total cnt %d", String.valueOf(unReadSum));
			Logger.info("dev", unReadSum + "----");
			recentSessions = imService.getSessionManager().getRecentSessionList();
            // Runs after recentSessions is reassigned so the empty view reflects the new list.
            updateEmptyView();
            recentAdapter.setSessions(recentSessions);
			onDataReady();
		}
	}

	private void clearRecentList() {
		recentAdapter.setSessions(Collections.<SessionItem>emptyList());
	}

	private void resetRecentList() {
		refreshRecentList();
		// Setting the adapter again returns the list to its first row, so a session just pinned to
		// the top is in view.
		allContactList.setAdapter(recentAdapter);
	}

	// 已登录、没有会话且部门列表不可见时才显示“无聊天”
	final void updateEmptyView() {

		// Starts hidden. A null recentSessions (nothing loaded yet) keeps it hidden.
		noChatLayout.setVisibility(View.GONE);

		if(LoginManager.getInstance().isLoggedIn() && recentSessions!=null && departmentListView!=null){
			if(recentSessions.size() <= 0&&departmentListView.getVisibility()!=View.VISIBLE){
				noChatLayout.setVisibility(View.VISIBLE);
			} else if(departmentListView.getVisibility()==View.VISIBLE && noChatLayout.getVisibility()!=View.GONE){
				noChatLayout.setVisibility(View.GONE);
			}
		}
	}

	/** 最近session窗口事件响应 */
	private void setupRecentList() {
        allContactList.setOnItemClickListener(this);

        // 注册最近的session数据显示
        recentAdapter = new RecentSessionAdapter(getActivity());
        recentAdapter.setItemListener(new RecentItemListener(this));
        allContactList.setAdapter(recentAdapter);
		// The adapter is new and empty here, so "no chat" shows unless the department list is
		// visible.
		if(recentAdapter.getCount()<=0 && departmentListView.getVisibility()!=View.VISIBLE){
			noChatLayout.setVisibility(View.VISIBLE);
		} else if(departmentListView.getVisibility()==View.VISIBLE){
			noChatLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if(parent == departmentListView){
			// Position 0 is the "new friends" entry; contacts start at position 1.
			if (position < 1) {
				// 跳转到新的朋友页面
				if (position == 0) {
					Intent intent = new Intent(getActivity(),
							NewFriendActivity.class);
					getActivity().startActivity(intent);
				}
				if (position == 1) {
					ToastUtil.showReusableToast(getActivity(), "群聊");
				}
				if (position == 2) {
					ToastUtil.showReusableToast(getActivity(), "标签");
				}
			} else {
				ContactEntity2 contactEntity2 = (ContactEntity2) contactAdapter.getItem(position);
                ChatNavigator.openContact(getActivity(), contactEntity2.getUserId());
			}
		}else{
			SessionItem recentInfo = recentAdapter.getSession(position);
			if (recentInfo == null) {
				Logger.error("recent#null recentInfo -> position:%d", position);
				return;
			}
			ChatNavigator.openSession(getActivity(), recentInfo.getSessionKey());
		}
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		SessionItem recentInfo = recentAdapter.getSession(position);
		if (recentInfo == null) {
			Logger.error(
					"recent#onItemLongClick null recentInfo -> position:%d",
					position);
			return false;
		}
		// Chat type 1 gets the single-chat menu; every other type gets the group menu.
		if (recentInfo.getChatType() == 1) {
			showTopDialog(getActivity(), recentInfo);
		} else {
			showGroupDialog(getActivity(), recentInfo);
		}
		return true;
	}

	@SuppressLint("InlinedApi")
	private void showTopDialog(final Context context,
                               final SessionItem recentSession) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
				android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(recentSession.getName());
		int topMessage = R.string.top_message;
		boolean isTop = imService.getConfigSp().isTopSession(
                recentSession.getSessionKey());
		// The label follows the current state: a pinned session offers unpinning.
		if (isTop) {
			topMessage = R.string.cancel_top_message;
		}
		String[] items = new String[] {
				context.getString(R.string.check_profile),
				context.getString(R.string.delete_session),
				context.getString(topMessage) };
		builder.setItems(items,
				new SessionMenuListener(this, context, recentSession, isTop));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@SuppressLint("InlinedApi")
	private void showGroupDialog(final Context context,
                                 final SessionItem recentSession) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
				android.R.style.Theme_Holo_Light_Dialog));
		builder.setTitle(recentSession.getName());

		int topMessage = R.string.top_message;
		boolean isTop = imService.getConfigSp().isTopSession(
                recentSession.getSessionKey());
		if (isTop) {
			topMessage = R.string.cancel_top_message;
		}

		int forbidMessage = R.string.cancel_forbid_group_message;
		boolean isForbidden = recentSession.isMuted();
		// A muted group offers unmuting; an unmuted one offers muting.
		if (!isForbidden) {
			forbidMessage = R.string.forbid_group_message;
		}

		String[] items = new String[] { context.getString(R.string.delete_session),
				context.getString(topMessage),
				context.getString(forbidMessage) };
		builder.setItems(items, new GroupMenuListener(this, recentSession, isTop,
                isForbidden));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void showRequestFailed() {
		ToastUtil.showReusableToast(getActivity(),
				getActivity().getString(R.string.req_msg_failed));
	}

	private void showLoginErrorTip(LoginEvent loginEvent) {
		if (showLoginError) {
			// Cleared before showing, so one armed flag yields at most one error toast.
			showLoginError = false;
			String errorTip = getString(ChatNavigator.getLoginErrorTip(loginEvent));
			Logger.debug("login#errorTip:%s", errorTip);
			ToastUtil.showReusableToast(getActivity(), errorTip);
		}
	}
	private void showSocketErrorTip(SocketEvent socketEvent) {
		if (showLoginError) {
			showLoginError = false;
			String errorTip = getString(ChatNavigator.getSocketErrorTip(socketEvent));
			Logger.debug("login#errorTip:%s", errorTip);
			ToastUtil.showReusableToast(getActivity(), errorTip);
		}
	}

	// ////////////////////////////以下是event的处理///////////////////////////////

	public void onEventMainThread(SessionEvent sessionEvent) {
		Logger.debug("chatfragment#SessionEvent# -> %s", sessionEvent.toString());
		switch (sessionEvent) {
		case RECENT_SESSION_LIST_SUCCESS:
		case RECENT_SESSION_LIST_UPDATE:
			refreshRecentList();
			break;
		case SET_SESSION_TOP:
			resetRecentList();
			break;
		default:
			break;
		}

	}

	public void onEventMainThread(UnreadEvent event) {
		switch (event.type) {
		case UNREAD_MSG_LIST_OK:
		case UNREAD_MSG_RECEIVED:
		case SESSION_READED_UNREAD_MSG:
            refreshRecentList();
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(SessionUpdateEvent sessionUpdate) {
		updateUnreadMessage(sessionUpdate.entity);

	}

	public void onEventMainThread(LoginEvent loginEvent) {
		Logger.debug("chatfragment#LoginEvent# -> %s", loginEvent.toString());
		switch (loginEvent) {
		case LOGINING:
		case LOGIN_OK:
		case LOCAL_LOGIN_SUCCESS:
            loadContactList(-1);
			refreshRecentList();
			Logger.debug("chatFragment#login#recv handleDoingLogin event");
			break;
		case LOGIN_INNER_FAILED:
		case LOGIN_AUTH_FAILED:
			showLoginErrorTip(loginEvent);
			break;
		case LOGIN_OUT:
            loadContactList(-1);
			clearRecentList();
			break;
		case KICK_PC_FAILED:
			ToastUtil.showReusableToast(getActivity(),
					getActivity().getString(R.string.kick_pc_failed));
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(SocketEvent socketEvent) {
		switch (socketEvent) {

		case REQ_MSG_SERVER_ADDRS_FAILED:
		case CONNECT_MSG_SERVER_FAILED:
			showSocketErrorTip(socketEvent);
			break;
		default:
			break;
		}
	}

	private void updateUnreadMessage(ContactEntity contactEntity) {
		// A null entity is ignored.
		if (contactEntity != null) {
            recentAdapter.updateSessionFlag(contactEntity);
			Logger.debug("unread#total cnt %d",imService.getUnReadMsgManager().getTotalUnreadCount());
		}

	}

	// 备注修改成功后更新联系人及其拼音
	private void handleRemarkChanged(EditRemarkEvent.RemarkEvent event) {
		// The event data travels in static fields of EditRemarkEvent.
		ContactEntity2 contactEntity2 = imService.getContactManager().findContact(EditRemarkEvent.userId);
		contactEntity2.setRemark(EditRemarkEvent.remark);
		// With an empty remark the pinyin comes from the nickname, so sorting follows the name
		// actually shown.
		if (!TextUtils.isEmpty(EditRemarkEvent.remark)) {
			PinYinHelper.fillPinyin(contactEntity2.getRemark(), contactEntity2.getPinyinElement());
		} else {
			PinYinHelper.fillPinyin(contactEntity2.getNickName(), contactEntity2.getPinyinElement());
		}
		contactEntity2.setPinyin(contactEntity2.getPinyinElement().pinyin);
		// Saved to the database first, then to the contact manager, then the visible list is
		// rebuilt from the cache.
		DBInterface.getInstance().saveUser(contactEntity2);
		imService.getContactManager().updateContact(contactEntity2);
		loadContactList(-1);
		recentAdapter.refresh();
	}

	public void onEventMainThread(EditRemarkEvent.RemarkEvent event) {
		switch (event) {
		case ONSUCCESS:
			handleRemarkChanged(event);
			break;
		default:
			break;
		}
	}

	private void reloadRecentSessions(boolean reload) {
		if (reload) {
			// Only message deletion passes true, making the session manager reload before the list
			// is re-read; a temp chat only re-reads it.
			imService.getSessionManager().reloadSessions();
		}
		recentSessions.clear();
		recentSessions = imService.getSessionManager().getRecentSessionList();
		updateEmptyView();
		recentAdapter.setSessions(recentSessions);
	}

	public void onEventMainThread(TempChatEvent event) {
		switch (event) {
		case ONSUCCESS:
			reloadRecentSessions(false);
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(DeleteMessageEvent event) {
		switch (event) {
		case ONSUCCESS:
			reloadRecentSessions(true);
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(DeleteFriendEvent.DeleteEvent event) {
		switch (event) {
		case ONSUCCESS:
			// The friend id is a static field; ids of 0 or less skip all deletion.
			if (DeleteFriendEvent.friendId > 0) {
				boolean deleted = DBInterface.getInstance().deleteUser(DeleteFriendEvent.friendId);
				DBInterface.getInstance().deleteSessionById(DeleteFriendEvent.friendId);
				DBInterface.getInstance().deleteMessagesBetween(DeleteFriendEvent.ownerId, DeleteFriendEvent.friendId);
				// UI and cache updates happen only when the contact row was actually deleted.
				if (deleted) {
					if (DeleteFriendEvent.isDeleteFriend) {
						ToastUtil.showReusableToast(getActivity(),
								getActivity().getString(R.string.delete_friend_ok));
					} else {
						ToastUtil.showReusableToast(getActivity(),
								getActivity().getString(R.string.delete_conv_ok));
					}
					// Order: contact cache, group list, session manager, then the recent list is
					// re-read from the manager.
					loadContactList(DeleteFriendEvent.friendId);
					removeSessionFromList(DeleteFriendEvent.friendId);
					imService.getSessionManager().removeContact(DeleteFriendEvent.friendId);
					recentSessions = imService.getSessionManager().getRecentSessionList();
					recentAdapter.setSessions(recentSessions);
				}
			}
			// Reset after every success, so a later event does not act on a stale id.
			DeleteFriendEvent.friendId = -1;
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(LoginStateChangeEvent event) {
		// Any login-state event while logged in hides the login prompt.
		if (LoginManager.getInstance().isLoggedIn()) {
			unLoginLayout.setVisibility(View.GONE);
		}
		switch (event) {
		case LOGIN_SUCCESS:
			Logger.info("登录成功 == LOGIN_SUCCESS");
			break;
		case LOGIN_OUT:
			if (!LoginManager.getInstance().isLoggedIn()) {
				unLoginLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	// 新的朋友数量角标
	public void onEventMainThread(FriendEvent event) {
		// A reset zeroes the count only when updateCount is also set; a reset alone changes
		// nothing.
		if (event.reset && event.updateCount) {
			unreadCount = 0;
		}
		if (event.updateCount) {
			unreadCount += event.delta;
			// Clamped at 0. For example, a count of 2 with delta -5 gives 0 and clears the badge
			// (null); 98 with delta 3 gives 101 and shows "99+".
			if (unreadCount < 0) {
				unreadCount = 0;
			}
			if (unreadCount == 0) {
				contactAdapter.setNewFriendCount(null);
			} else if (unreadCount > 99) {
				contactAdapter.setNewFriendCount("99+");
			} else {
				contactAdapter.setNewFriendCount(String.valueOf(unreadCount));
			}
		}
	}

	public void onEventMainThread(UserDetailInfoUpdate update) {
		loadContactList(-1);
		refreshRecentList();
	}

	public void onEventMainThread(AddFriendEvent event) {
		switch (event) {
		case ONSUCCESS:
			ToastUtil.showReusableToast(getActivity(), getString(R.string.send_add_friend_success));
			break;
		case ONTIMEOUT:
			ToastUtil.showReusableToast(getActivity(), getString(R.string.network_error));
			break;
		case ONFAILD:
			ToastUtil.showReusableToast(getActivity(), getString(R.string.network_error));
			break;
		default:
			break;
		}
	}

}
