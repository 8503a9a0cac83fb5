/*
 * Base activity that inflates a shared layout holding a top bar and a content area, then installs
 * that layout as the window content. The title and both image buttons start hidden. Subclasses
 * reveal them through the show methods, which ignore null titles and non-positive resource ids.
 */
package com.dranonia.im.ui.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

@SuppressLint("InflateParams")
public abstract class TTBaseActivity extends BaseActivity {
	protected ViewGroup rootView;
	public LinearLayout contentLayout;

	// all the view objects which are basic in the activity -------------------
	protected FrameLayout topBar;
	protected TextView titleView;
	protected ImageView leftButton;
	protected ImageView rightButton;

	protected float alpha = 0;
	protected float scale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView below, because requesting a window feature after
		// the content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		rootView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.tt_activity_base, null);
		topBar = (FrameLayout) rootView.findViewById(R.id.topbar);
		titleView = (TextView) rootView.findViewById(R.id.base_activity_title);
		leftButton = (ImageView) rootView.findViewById(R.id.left_btn);
		rightButton = (ImageView) rootView.findViewById(R.id.right_btn);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.act_base_root);

		titleView.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);

		setContentView(rootView);

	}

	protected void showTitle(String title) {
		if (title != null) {
			// Titles longer than 12 characters keep their first 11 plus "...", so a 15-character
			// title is shown as 14 characters.
			if(title.length()>12){
				title= title.substring(0,11)+"...";
			}
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	protected void showTitleWithCount(String title,int count) {
		if (title != null) {
			// Only the name is shortened, before the count is added: "ABCDEFGHIJ" with count 3
			// becomes "ABCDEFG...(3)".
			if(title.length()>8){
				title= title.substring(0,7)+"...";
			}
			titleView.setText(title+"("+count+")");
			titleView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void setTitle(int id) {
		// Routing through showTitle gives resource titles the same shortening and visibility
		// handling.
		showTitle(getResources().getString(id));
	}

	protected void showLeftButton(int resId) {
		// A zero id is skipped, and the button stays hidden.
		if (resId > 0) {
			leftButton.setImageResource(resId);
			leftButton.setVisibility(View.VISIBLE);
		}
	}

	protected void showRightButton(int resId) {
		if (resId > 0) {
			rightButton.setImageResource(resId);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

}
