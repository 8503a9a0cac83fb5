package com.dranonia.fabao.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bluemor.reddotface.view.DragLayout;
import com.dranonia.api.callback.OrderApi;
import com.dranonia.fabao.home.adapter.FragmentSwitcher;
import com.dranonia.fabao.home.fragment.FabaoFragment;
import com.dranonia.fabao.home.fragment.FabaoOrderFragment;
import com.dranonia.fabao.me.fragment.MeFragment;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.im.imservice.event.FriendEvent;
import com.dranonia.im.imservice.event.LoginEvent;
import com.dranonia.im.imservice.event.UnreadEvent;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.imservice.support.IMServiceConnector;
import com.dranonia.im.ui.fragment.ContactFragment;
import com.dranonia.mfc.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Main screen: the news, service, message and "me" tabs switched by the tab bar, inside a side
 * drawer. It binds the IM service, checks the app version and registers for push on start.
 */
public class MainActivity_Fabao extends BaseFragmentActivity {

	/** Tab indexes, in the order of the tab bar. */
	static final int TAB_NEWS = 0;
	static final int TAB_ORDER = 1;
	static final int TAB_MESSAGE = 2;
	static final int TAB_ME = 3;

	public FabaoOrderFragment fabaoOrderFragment;
	public MeFragment meFragment;
	public Handler uiHandler = new MainActivityFabaoHandler(this);
	public IMService imService;
	public IMServiceConnector imServiceConnector = new MainActivityFabaoServiceConnectListener(this);

	private FragmentSwitcher fragmentSwitcher;
	private TextView[] tabViews;
	private View orderTabDot;
	private TextView unreadText;
	private DragLayout dragLayout;
	int currentTab = -1;
	private boolean showOne;
	private boolean showTwo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_fabao);
		dragLayout = (DragLayout) findViewById(R.id.main_drag_layout);
		dragLayout.setDragListener(new MainActivityFabaoDragListener(this));
		orderTabDot = findViewById(R.id.main_order_dot);
		unreadText = (TextView) findViewById(R.id.main_unread_text);
		tabViews = new TextView[] { (TextView) findViewById(R.id.main_tab_news),
				(TextView) findViewById(R.id.main_tab_order), (TextView) findViewById(R.id.main_tab_message),
				(TextView) findViewById(R.id.main_tab_me) };
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setOnClickListener(new MainActivityFabaoTabClickListener(this, i));
		}

		fabaoOrderFragment = new FabaoOrderFragment();
		meFragment = new MeFragment();
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new FabaoFragment());
		fragments.add(fabaoOrderFragment);
		fragments.add(new ContactFragment());
		fragments.add(meFragment);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			transaction.add(R.id.main_fragment_container, fragment);
		}
		transaction.commit();
		fragmentSwitcher = new FragmentSwitcher(fragments, getSupportFragmentManager());
		showTab(TAB_NEWS);

		EventBus.getDefault().register(this);
		imServiceConnector.connect(this);
		new OrderApi(this).getSystemVersion(new MainActivityFabaoVersionCallback(this), false);
		uiHandler.post(new MainActivityFabaoPushRegisterRunnable(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (imService != null) {
			uiHandler.post(new MainActivityFabaoUnreadRunnable(this));
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		imServiceConnector.disconnect(this);
		super.onDestroy();
	}

	/** Shows the tab's fragment and marks its tab as selected. */
	void showTab(int index) {
		currentTab = index;
		fragmentSwitcher.showFragment(index);
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setSelected(i == index);
		}
	}

	/** The order tab's dot shows a new grab order (one) or an order update (two). */
	void updateRedDot() {
		orderTabDot.setVisibility(showOne || showTwo ? View.VISIBLE : View.GONE);
		fabaoOrderFragment.setStatusDotVisible(showTwo);
	}

	void updateUnreadCount(FriendEvent event) {
		if (event.count > 0) {
			unreadText.setText(event.count > 99 ? "99+" : String.valueOf(event.count));
			unreadText.setVisibility(View.VISIBLE);
		} else {
			unreadText.setVisibility(View.GONE);
		}
	}

	/** The unread total (MainActivityFabaoUnreadRunnable); not a bus subscriber, as the bus's FriendEvents count friend requests. */
	void onEventMainThread(FriendEvent event) {
		uiHandler.post(new MainActivityFabaoEventRunnable(this, event));
	}

	/** Messages arrived or were read: the message tab's badge shows the unread total again. */
	public void onEventMainThread(UnreadEvent event) {
		if (imService != null) {
			uiHandler.post(new MainActivityFabaoUnreadRunnable(this));
		}
	}

	/** After a login (or an auto-login) the service tab shows the entries of the user's role, with a lawyer's counts. */
	public void onEventMainThread(LoginEvent event) {
		if (event == LoginEvent.LOGIN_OK || event == LoginEvent.LOCAL_LOGIN_SUCCESS
				|| event == LoginEvent.LOCAL_LOGIN_MSG_SERVICE) {
			fabaoOrderFragment.updateRoleViews(true);
		}
	}

	/** Refreshes the order tab a second later (after a push or a grab). */
	public void refreshDelayed() {
		uiHandler.postDelayed(new MainActivityFabaoRefreshOrderRunnable(this), 1000);
	}

	public void setShowOne(boolean show) {
		showOne = show;
		uiHandler.post(new MainActivityFabaoRedDotRunnable(this));
	}

	public void setShowTwo(boolean show) {
		showTwo = show;
		uiHandler.post(new MainActivityFabaoRedDotRunnable(this));
	}
}
