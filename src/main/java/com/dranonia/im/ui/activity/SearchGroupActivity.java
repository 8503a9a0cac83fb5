/*
 * Lists the user's active groups from the local database and filters them by name. allGroups holds
 * the full list, and groups holds what the adapter shows. Group events from the EventBus reload
 * allGroups, but they replace the shown list only while the search box is empty. Text changes and
 * key presses are handled by a GroupSearchTextWatcher and a SearchKeyListener bound to this
 * activity, and filterGroups narrows groups by the typed keyword.
 */
package com.dranonia.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.imservice.event.GroupEvent;
import com.dranonia.im.ui.adapter.ContactSearchAdapter;
import com.dranonia.im.ui.widget.SearchEditText;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private ListView listView;

	List<ContactEntity> groups;
	/**
	 * The full database list that filterGroups searches; groups is changed in place so the adapter
	 * keeps the same list reference.
	 */
	List<ContactEntity> allGroups;

	/** 接收编辑框界面的key值 */
	private String keyword;
	/** 过滤后集合 */
	private List<ContactEntity> filteredGroups;
	ContactSearchAdapter adapter;
	SearchEditText searchEdit;

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		((TextView) findViewById(R.id.chart_title)).setText("群聊");
		ImageView goBack = (ImageView) findViewById(R.id.iv_goback);
		findViewById(R.id.chart_save).setVisibility(View.GONE);
		goBack.setOnClickListener(new TitleBackClickListener(this));
	}

	public void onEventMainThread(GroupEvent event) {
		// Leaving a group, dissolving it, changing members and changing the nickname all reload
		// the list the same way; other events are ignored.
		switch (event.getEvent()) {
		case EXIT_GROUP_OK:
			refreshList();
			break;
		case DISSOLUTION_GROUP_OK:
			refreshList();
			break;
		case CHANGE_GROUP_MEMBER_SUCCESS:
			refreshList();
			break;
		case CHANGE_NICK_OK:
			refreshList();
			break;
		default:
			break;
		}
	}

	private void refreshList() {
		allGroups = DBInterface.getInstance().getActiveGroups();
		// While a keyword is present, the filtered rows stay on screen, and the reloaded data is
		// used by the next filterGroups call.
		if (searchEdit.length() <= 0) {
			groups.clear();
			groups.addAll(allGroups);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_group_activity);

		// Runs first because the calls below configure searchEdit, which initViews looks up.
		initViews();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		searchEdit.setOnKeyListener(keyListener);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		searchEdit.setHint("请输入群名称关键字搜索");
		// 设置标题栏
		initTitleBar();
		searchEdit.addTextChangedListener(new GroupSearchTextWatcher(this));
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * A field initializer runs when the object is constructed, so the listener already exists when
	 * onCreate attaches it.
	 */
	private View.OnKeyListener keyListener = new SearchKeyListener(this);

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/** 过滤组联系人 */
	final void filterGroups() {
		keyword = searchEdit.getText().toString().trim();
		if (keyword.length() != 0) {
			filteredGroups = new ArrayList<ContactEntity>();
			for (ContactEntity entity : allGroups) {
				// A plain substring match on the main name, and it is case-sensitive: keyword ab
				// matches xaby but not XABY.
				if (entity.getMainName().indexOf(keyword) >= 0) {
					filteredGroups.add(entity);
				}
			}
			// The adapter's keyword is set before the notify call, so the redrawn rows see the new
			// value.
			adapter.keyword = keyword;
			groups.clear();
			groups.addAll(filteredGroups);
			adapter.notifyDataSetInvalidated();
		} else {
			// An empty keyword leaves the current list unchanged and only shows a toast.
			ToastUtil.showReusableToast(this, "请输入群名称关键字搜索");
		}
	}

	/**
	 * activity组件初始化
	 */
	private void initViews() {
		initTitleBar();
		listView = (ListView) findViewById(R.id.search_order_listview);
		searchEdit = (SearchEditText) findViewById(R.id.group_edit);
		allGroups = DBInterface.getInstance().getActiveGroups();
		// A separate list from allGroups, so filtering can clear and refill it without losing the
		// full set.
		groups = new ArrayList<ContactEntity>();
		groups.clear();
		groups.addAll(allGroups);
		adapter = new ContactSearchAdapter(SearchGroupActivity.this, groups, R.layout.tt_item_group_item);
		// An empty keyword for the initial, unfiltered display.
		adapter.keyword = "";
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupItemClickListener(this));
	}

}
