/*
 * Shows image messages as swipeable pages with a row of dot indicators underneath. onCreate reads
 * the shared image message list and the tapped message from the intent, then initViews looks up
 * the views and connects to the IM service. setupPages builds one fragment per message and gives
 * each the imService field, so it needs to run once that field is set. The dots are built lazily
 * on the first page selection and then track the selected page.
 */
package com.dranonia.im.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.im.imservice.entity.ImageMessage;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.imservice.support.IMServiceConnector;
import com.dranonia.im.ui.fragment.MessageImageFragment;
import com.dranonia.mfc.R;

import java.util.ArrayList;

public class PreviewMessageImagesActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	// 布局文件中添加点的父窗口
	private LinearLayout dotLayout;
	// 点的集合
	ArrayList<ImageView> dotViews = new ArrayList<ImageView>();
	/**
	 * -1 means no page matched the current message; setupPages sets it and initDots compares
	 * against it.
	 */
	private int selectedIndex = -1;

	/**
	 * The pager adapter keeps a reference to this same list, so clearing or refilling it here
	 * changes the adapter's data too.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private java.util.List<ImageMessage> messages = null;
	public IMService imService;
	IMServiceConnector imServiceListener = new PreviewImageServiceListener(this);
	private ImageMessage currentMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_message_images);

		// Taken from ImageMessage's static accessor; both the pages and the dots are derived from
		// this list.
		messages = ImageMessage.getImageMessageList();

		try {
			// The CUR_MESSAGE extra is the image to open on; setupPages finds it by message id
			// together with session key.
			currentMessage = (ImageMessage) getIntent().getSerializableExtra("CUR_MESSAGE");
			initViews();
		} catch (Exception e) {

		}
	}

	/** 初始化组件 */
	private void initViews() {
		try {
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			viewPager.setOnPageChangeListener(this);
			dotLayout = (LinearLayout) findViewById(R.id.viewGroup);
		} catch (Exception e) {

		} finally {
			// Placed in finally so the service connection is attempted even if a view lookup
			// throws.
			imServiceListener.connect(this);
		}
	}

	// 初始化所要显示的层
	final void setupPages() {
		try {
			if (viewPager != null && fragments != null) {
				// Old views and fragments are dropped first, so a repeated call rebuilds the pages
				// instead of appending to them.
				viewPager.removeAllViews();
				fragments.clear();
				if (messages != null && currentMessage != null) {
					MessageImageFragment fragment = null;
					ImageMessage message = null;
					for (int i = 0, len = messages.size(); i < len; i++) {
						// Walks the list backwards, so page i shows element size-1-i: with 5
						// messages, page 0 shows the last one and page 4 the first.
						message = messages.get(messages.size() - i - 1);
						if (message != null) {
							fragment = new MessageImageFragment();
							fragment.setImageInfo(message);
							fragment.setImService(imService);
							fragments.add(fragment);
							// selectedIndex stores the page position, not the list index; for
							// example, the message at list index 1 of 5 ends up on page 3.
							if ((message.getMsgId() == currentMessage.getMsgId()) && currentMessage.getSessionKey().equals(message.getSessionKey())) {
								selectedIndex = i;
							}
						}
					}
				}
				// A fresh adapter makes the pager reload the rebuilt fragment list.
				viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));

				if (selectedIndex >= 0) {
					// The pager jumps only when a match was found; otherwise it stays on page 0.
					viewPager.setCurrentItem(selectedIndex);
				}
			}
		} catch (Exception e) {
		}
	}

	/** 初始化底部圆点层 */
	private void initDots() {
		try {
			// One dot per non-null message, in list order, each 12 by 12 pixels with 5 pixel
			// margins on the left and right.
			if (messages != null && messages.size() != 0) {
				dotLayout.removeAllViews();
				dotViews.clear();
				for (int i = 0, len = messages.size(); i < len; i++) {
					ImageMessage message = messages.get(i);
					if (message != null) {
						ImageView view = new ImageView(this);
						if (i == selectedIndex)
							view.setBackgroundResource(R.drawable.tt_default_dot_down);
						else
							view.setBackgroundResource(R.drawable.tt_default_dot_up);
						dotViews.add(view);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(12, 12));
						layoutParams.leftMargin = 5;
						layoutParams.rightMargin = 5;
						dotLayout.addView(view, layoutParams);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/** 当当前页面被滑动时调用 */
	@Override
	public void onPageSelected(int position) {
		try {
			// initDots is not called anywhere else in this class, so the first selection event
			// creates the dots.
			if (dotViews == null || dotViews.isEmpty()) {
				initDots();
			}
			if (dotViews != null) {
				// 设置图片为当前选中状态
				for (int i = 0, len = dotViews.size(); i < len; i++) {
					// Only the dot at the pager position gets the selected drawable; every other
					// dot is reset to the unselected one.
					if (i == position) {
						dotViews.get(i).setBackgroundResource(R.drawable.tt_default_dot_down);
					} else {
						dotViews.get(i).setBackgroundResource(R.drawable.tt_default_dot_up);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDestroy() {
		fragments.clear();
		imServiceListener.disconnect(this);
		super.onDestroy();
	}

	/**
	 * Pager adapter backed by the activity's fragment list, where a pager position maps directly
	 * to a list index.
	 */
	public class FragmentAdapter extends FragmentPagerAdapter {

		ArrayList<Fragment> fragments;

		public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

	}
}
