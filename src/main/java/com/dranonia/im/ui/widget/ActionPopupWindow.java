/*
 * Builds the drop-down of the title bar's "+" button in code, with three text items that all
 * report to one OnActionListener. The start-chat item shows only on tab 0; setTabIndex is called
 * from the constructor and may be called again when the tab changes. The popup is focusable and
 * touchable outside, with a transparent background drawable, so a tap outside closes it. Until a
 * listener is set, item taps do nothing.
 */
package com.dranonia.im.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranonia.mfc.R;

/** 标题栏“+”弹出的菜单：发起聊天、扫一扫、添加朋友 */
public class ActionPopupWindow extends PopupWindow implements View.OnClickListener {

	public interface OnActionListener {
		void onChatClick();

		void onScanClick();

		void onAddFriendClick();
	}

	private OnActionListener listener;
	/**
	 * Only stored; visibility is decided from the argument in setTabIndex.
	 */
	private int tabIndex;
	private final TextView chatItem, scanItem, addFriendItem;

	public ActionPopupWindow(Context context, int tabIndex) {
		super(context);
		this.tabIndex = tabIndex;
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.DKGRAY);
		chatItem = addItem(context, content, R.string.popup_chat);
		scanItem = addItem(context, content, R.string.popup_scan);
		addFriendItem = addItem(context, content, R.string.popup_add_friend);
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Called only once the items exist, because setTabIndex changes chatItem.
		setTabIndex(tabIndex);
	}

	private TextView addItem(Context context, LinearLayout content, int text) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextColor(Color.WHITE);
		item.setPadding(30, 20, 30, 20);
		item.setOnClickListener(this);
		content.addView(item);
		return item;
	}

	/** 页签 0（消息）提供发起聊天，其他页签只有扫一扫和添加朋友 */
	public void setTabIndex(int index) {
		tabIndex = index;
		// On any tab other than 0 the chat item is GONE, leaving only scan and add friend.
		chatItem.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * True while no listener is set, so a caller can attach one lazily the first time the popup is
	 * shown.
	 */
	public boolean needsListener() {
		return listener == null;
	}

	public void setOnActionListener(OnActionListener listener) {
		this.listener = listener;
	}

	public void showAt(View anchor) {
		showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		// With no listener a tap is ignored and the popup stays open.
		if (listener == null) {
			return;
		}
		// Matches the clicked view by identity against the three items built in the constructor.
		if (v == chatItem) {
			listener.onChatClick();
		} else if (v == scanItem) {
			listener.onScanClick();
		} else if (v == addFriendItem) {
			listener.onAddFriendClick();
		}
	}
}
