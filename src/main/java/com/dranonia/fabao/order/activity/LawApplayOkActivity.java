/*
 * Shows the confirmation after an application, filling two text views from the order_id and
 * order_num extras. Its only action is the done button, which replaces any open OrderNewFragment
 * screen with a fresh one. The title back icon is hidden, so the only other exit is the hardware
 * back key.
 */
package com.dranonia.fabao.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.config.ActivityHelper;
import com.dranonia.fabao.order.fragment.OrderNewFragment;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

/****
 * 律师申请页面
 */
public class LawApplayOkActivity extends BaseActivity implements View.OnClickListener{
	
	private Button doneButton;
	private Button cancelButton;
	
	private TextView orderIdText;
	private TextView orderNumText;
	private String orderId;
	private String orderNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.law_appllay_ok_activity);
		initViews();
		
	}
	
	private void initViews(){
		
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setVisibility(View.GONE);
		doneButton = (Button) findViewById(R.id.btn_ok);
		orderIdText = (TextView) findViewById(R.id.law_ok_orderid);
		orderNumText = (TextView) findViewById(R.id.law_ok_num);
		doneButton.setText("完成");
		doneButton.setOnClickListener(this);
		initTitleBar();
		
		Intent it = getIntent();
		orderId = it.getStringExtra("order_id");
		orderNum = it.getStringExtra("order_num");
		orderNumText.setText(orderNum);
		orderIdText.setText(orderId);
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		TextView titleText = (TextView) findViewById(R.id.chart_title);
		titleText.setText("申请详情");
		ImageView image = (ImageView) findViewById(R.id.iv_goback);
		findViewById(R.id.chart_save).setVisibility(View.GONE);
		// The icon is hidden rather than wired, which leaves the done button and the back key as
		// the only exits.
		image.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_ok:
			Intent intent = new Intent(LawApplayOkActivity.this,OrderNewFragment.class);
			// ActivityHelper looks up a running OrderNewFragment. If one exists, it is finished
			// before the new instance starts.
			OrderNewFragment bt = ActivityHelper.findActivity(OrderNewFragment.class);
			if( bt != null ){
				bt.finish();
			}
			startActivity(intent);
			finish();
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only finishes this page. Unlike the done button, it does not restart any order
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
