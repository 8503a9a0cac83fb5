/*
 * Template activity that places a subclass's content view under a shared title bar. onCreate sets
 * the base layout, asks createContentView for the body and adds it to the child frame. It then
 * calls onContentAdded and binds the back and save buttons to one listener.
 */
package com.dranonia.fabao.publics.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.mfc.R;

public abstract class SBaseActivity extends BaseActivity {

	private TextView titleText;
	private View backButton, titleBar, saveButton;
	private LayoutInflater inflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sbase_layout);
		// Assigned before initViews, because createContentView receives it.
		inflater = LayoutInflater.from(this);
		initViews();
		bindClicks();
	}
	
	private void initViews() {
		titleBar = findViewById(R.id.title_bar);
		backButton = findViewById(R.id.iv_goback);
		titleText = (TextView) findViewById(R.id.chart_title);
		saveButton = findViewById(R.id.chart_save);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.child_layout);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		View childView = createContentView(inflater);
		// A null view adds nothing to the frame, and onContentAdded still runs afterwards.
		if (childView == null)  {
			new NullPointerException("Activity no instantiation # initContentView()");
		} else {
			frameLayout.addView(childView, layoutParams);
		}
		
		onContentAdded();
	}
	
	private void bindClicks() {
		backButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so this is set by the time
	 * bindClicks uses it.
	 */
	private View.OnClickListener clickListener = new TitleBarClickListener(this);
	
	/**
	 * 在这里填充您的布局
	 */
	public abstract View createContentView(LayoutInflater inflater);
	
	/**
	 * 在这里绑定布局控件
	 */
	public abstract void setupViews();
	
	/**
	 * 创建布局后在这里加载数据
	 */
	public abstract void loadData();
	
	/**
	 * 监听加载布局完毕后
	 */
	public abstract void onContentAdded();
}
