/*
 * Base fragment that inflates one shared layout in onCreate, keeps references to its top-bar, tab,
 * search and popup views, and returns that same root from onCreateView. During onCreate,
 * initPopupWindow builds the popup and wires the anchor and search-input clicks.
 * PopupActionListener and PopupAnchorClickListener read the package-visible popupWindow and
 * popupAnchor fields back from this fragment. Subclasses reveal the hidden bar elements through
 * the show methods. The tab index is forwarded to the popup whenever it changes.
 */
package com.dranonia.im.ui.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseFragment;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.session.DensityUtils;
import com.dranonia.im.ui.activity.SearchActivity;
import com.dranonia.im.ui.widget.ActionPopupWindow;
import com.dranonia.im.ui.widget.SearchEditText;
import com.dranonia.im.ui.widget.TopTabButton;
import com.dranonia.mfc.R;

public abstract class TTBaseFragment extends BaseFragment {

	protected ViewGroup rootView;

	protected ViewGroup topBar;
	protected TextView titleView, rightTextView;
	protected ImageView leftButton;
	protected ImageView rightButton;
	protected TopTabButton tabButton;
	protected SearchEditText searchEditText;

	protected RelativeLayout topLeftContainer;
	protected FrameLayout searchBar;
	protected FrameLayout contactTopBar;
	/**
	 * Clicking this view starts a search. initPopupWindow sets its listener, and
	 * bindSearchInputClick may replace it once.
	 */
	private View searchInputView;

	protected float alpha = 0;

	/**
	 * Guards bindSearchInputClick so its listener is installed at most once per fragment instance.
	 */
	private boolean listenerBound = false;
	View popupAnchor;
	ActionPopupWindow popupWindow;
	/**
	 * Stored even while no popup exists, so a value set before onCreate reaches the popup's
	 * constructor.
	 */
	private int tabIndex;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated without a parent and kept for the fragment's lifetime, so onCreateView can hand
		// back the same tree each time the view is created.
		rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
				R.layout.tt_fragment_base, null);

		topBar = (ViewGroup) rootView.findViewById(R.id.topbar);
		titleView = (TextView) rootView.findViewById(R.id.base_fragment_title);
		rightTextView = (TextView) rootView.findViewById(R.id.right_txt);
		leftButton = (ImageView) rootView.findViewById(R.id.left_btn);
		rightButton = (ImageView) rootView.findViewById(R.id.right_btn);
		tabButton = (TopTabButton) rootView.findViewById(R.id.contact_tile);
		searchEditText = (SearchEditText) rootView
				.findViewById(R.id.chat_title_search);

		topLeftContainer = (RelativeLayout) rootView
				.findViewById(R.id.top_left_container);
		searchBar = (FrameLayout) rootView.findViewById(R.id.searchbar);
		contactTopBar = (FrameLayout) rootView
				.findViewById(R.id.contactTopBar);
		searchInputView = rootView.findViewById(R.id.view_search_input);
		popupAnchor = rootView.findViewById(R.id.view_popupwindow);
		// Must run after popupAnchor and searchInputView are looked up, because it attaches
		// listeners to both. searchInputView is used without a check, so the layout must contain
		// view_search_input.
		initPopupWindow();

		// hide the bars in default mode
		titleView.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		rightTextView.setVisibility(View.GONE);
		tabButton.setVisibility(View.GONE);
		searchEditText.setVisibility(View.GONE);
	}

	protected void setTabIndex(int index) {
		tabIndex = index;
		if (popupWindow != null) {
			popupWindow.setTabIndex(index);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the view is created again, the root may still sit in the old container, and adding
		// a view that already has a parent throws IllegalStateException.
		if (rootView != null) {
			// detach from a previous parent before reuse
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	public void initPopupWindow() {
		// The popup is built only once, so repeated calls keep the existing window and its tab
		// index.
		if (popupWindow == null) {
			popupWindow = new ActionPopupWindow(getActivity(), tabIndex);
		}
		if (popupWindow.needsListener()) {
			popupWindow.setOnActionListener(new PopupActionListener(this));
		}
		// Each call creates new anchor and search listeners, which replace those set earlier.
		if (popupAnchor != null) {
			popupAnchor.setOnClickListener(new PopupAnchorClickListener(this));
		}
		searchInputView.setOnClickListener(new SearchInputClickListener(this));
	}

	protected void showBoldTitle(String text) {
		if (text != null) {
			// Fake bold is set on the view's paint and setTitleText does not reset it, so a later
			// plain title still shows bold.
			titleView.getPaint().setFakeBoldText(true);
			titleView.setText(text);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleText(String text) {
		if (text != null) {
			titleView.setText(text);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	protected void showContactTopBar() {
		// Both the container and the tab button inside it must be made visible, since onCreate hid
		// the tab button.
		contactTopBar.setVisibility(View.VISIBLE);
		tabButton.setVisibility(View.VISIBLE);
	}

	protected void showLeftButton(int resId) {
		if (resId > 0) {
			leftButton.setImageResource(resId);
			leftButton.setVisibility(View.VISIBLE);
		}
	}

	protected void showRightText(String text) {
		if (text != null) {
			rightTextView.setText(text);
			rightTextView.setVisibility(View.VISIBLE);
		}
	}

	protected void hideRightButton() {
		rightButton.setVisibility(View.GONE);
	}

	protected void adjustTopBarHeight() {
		// Hides the regular top bar and sets the contact bar to 50 dp converted to pixels. The
		// cast assumes contactTopBar sits inside a LinearLayout.
		topBar.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contactTopBar
				.getLayoutParams();
		params.height = DensityUtils.getInstance(getActivity()).dip2px(50);
		contactTopBar.setLayoutParams(params);
	}

	protected void showSearchBar() {
		searchEditText.setVisibility(View.VISIBLE);
	}

	protected void bindSearchInputClick() {
		// Once bound, the search input calls openSearch directly, replacing the listener from
		// initPopupWindow; later calls do nothing.
		if (!listenerBound) {
			listenerBound = true;
			searchInputView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openSearch();
				}
			});
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/** 启动搜索 */
	public void openSearch() {
		// Search opens only after login is ready; otherwise the request is ignored.
		if (LoginManager.getInstance().isReady()) {
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
		}
	}
}
