/*
 * Builds two equal-width text tabs in a row, with the first selected at start. Tapping the second
 * tab sends message what 16 with obj 1 to ContactFragment's handler. It then swaps the text
 * colours and backgrounds to show the second tab as selected. Clicks on the first tab go to
 * TabClickListener.
 */
package com.dranonia.im.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.im.ui.fragment.ContactFragment;
import com.dranonia.mfc.R;

/** 消息 / 联系人 两个页签，点击后通知 ContactFragment 切换列表（what 16，obj 为页签序号） */
public class TopTabButton extends LinearLayout {
	TextView firstTab;
	TextView secondTab;

	public TopTabButton(Context context) {
		this(context, null);
	}

	public TopTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		firstTab = newTab(context, R.string.tab_message);
		secondTab = newTab(context, R.string.tab_contact);
		firstTab.setOnClickListener(new TabClickListener(this));
		secondTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Handler handler = ContactFragment.getHandler();
				Message message = handler.obtainMessage();
				message.what = 16;
				message.obj = 1;
				handler.sendMessage(message);
				// Any value other than 1 selects the second tab.
				setSelTextColor(2);
				firstTab.setBackgroundResource(R.drawable.conversation_title_2);
				secondTab.setBackgroundResource(R.drawable.conversation_title_1);
			}
		});
		// Starting state: the first tab is white on conversation_title_1, the second dark grey on
		// conversation_title_2.
		setSelTextColor(1);
		firstTab.setBackgroundResource(R.drawable.conversation_title_1);
		secondTab.setBackgroundResource(R.drawable.conversation_title_2);
	}

	private TextView newTab(Context context, int text) {
		TextView tab = new TextView(context);
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(24, 8, 24, 8);
		// Zero width with weight 1 splits the row's width equally between the tabs.
		addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return tab;
	}

	/** 1 = 第一个页签选中，其他 = 第二个 */
	public void setSelTextColor(int index) {
		firstTab.setTextColor(index == 1 ? Color.WHITE : Color.DKGRAY);
		secondTab.setTextColor(index == 1 ? Color.DKGRAY : Color.WHITE);
	}
}
