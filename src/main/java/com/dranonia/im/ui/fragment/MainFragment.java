/*
 * Adapts TTBaseFragment's top bar for the main-screen tabs. onCreate copies the base's root view
 * and left button into this class's own fields, and setContentView puts a tab's layout into that
 * root. The init methods are thin wrappers over the base: initBaseView sets up the tab bar and "+"
 * popup starting on tab 0, and initHeaderView wires the search click and popup items.
 * onListDataReady forwards to onDataReady, which subclasses override.
 */
package com.dranonia.im.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranonia.im.ui.base.TTBaseFragment;

/**
 * Base of the main-screen tabs: the TTBaseFragment top bar (tabs, title, "+" popup, search) with
 * the tab's own layout inflated below it into contentContainer.
 */
public abstract class MainFragment extends TTBaseFragment {
	/**
	 * Copied once in onCreate, so it holds whatever rootView held right after super.onCreate.
	 */
	protected ViewGroup contentContainer;
	protected ViewGroup containerView;
	protected ImageView backButton;
	private int createGroupCount;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentContainer = rootView;
		containerView = rootView;
		backButton = leftButton;
	}

	/** 当前页签（0 消息，1 联系人），决定“+”菜单的内容 */
	void selectTab(int index) {
		setTabIndex(index);
	}

	public void setContentView(View view) {
		// Skips adding the container into itself and any view that already has a parent, because
		// addView throws IllegalStateException for a child that is attached elsewhere.
		if (view != contentContainer && view.getParent() == null) {
			contentContainer.addView(view);
		}
	}

	public void initTitleBar() {
		topBar.setVisibility(View.VISIBLE);
	}

	public void setTitle(String title) {
		setTitleText(title);
	}

	public void setLeftButton(int resId) {
		showLeftButton(resId);
	}

	/** 已创建群的数量（每个登录用户各自保存） */
	public void setCreateGroupCount(int count) {
		createGroupCount = count;
	}

	/** 消息/联系人 页签与右上角“+”菜单，代替普通标题栏 */
	public void initCommon() {
		showContactTopBar();
		adjustTopBarHeight();
		// The "+" menu starts on tab 0, the messages tab, which is the only one with a start-chat
		// item.
		setTabIndex(0);
	}

	/** 搜索栏：点击打开搜索 */
	public void initTitleViews() {
		bindSearchInputClick();
	}

	/** “+”菜单的各项 */
	public void initTitleActions() {
		initPopupWindow();
	}

	public void initBaseView() {
		initCommon();
	}

	public void initHeaderView() {
		initTitleViews();
		initTitleActions();
	}

	public void initListeners() {
	}

	/** 列表数据就绪：隐藏加载中的提示 */
	public void onListDataReady() {
		onDataReady();
	}

	public void onDataReady() {
	}
}
