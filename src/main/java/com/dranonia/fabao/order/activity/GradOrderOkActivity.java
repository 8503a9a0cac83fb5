/*
 * Shows the outcome of grabbing or accepting an order, chosen from the show_type, order_status and
 * order_type extras. initViews fills the image, texts and title and sets state, which onClick then
 * reads: state 0 closes the page and returns to the grab list, and state 1 opens order details or
 * a chat with the user from user_id. If that contact is not in the local database, an IM search is
 * sent, and onEventMainThread opens the chat once a SearchUserInfoEvent arrives. onCreate opens
 * the IM connection and the EventBus subscription, and onDestroy releases them.
 */
package com.dranonia.fabao.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.config.ActivityHelper;
import com.dranonia.fabao.home.activity.GrabOrderActivity;
import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.fabao.home.view.LoadingDialog;
import com.dranonia.fabao.publics.base.ActivityStack;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.DateFormatter;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.imservice.event.SearchUserInfoEvent;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.imservice.support.IMServiceConnector;
import com.dranonia.im.session.ChatNavigator;
import com.dranonia.mfc.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 抢单完成页
 */
public class GradOrderOkActivity extends BaseActivity implements View.OnClickListener {

	private Button makeSure;
	private Button cancel;
	private TextView ok;
	private TextView num;
	private ImageView grabimage;
	TextView titleText;

	private static final String TAG = "GradOrderOkActivity";

	/**
	 * Set by initViews and read only by onClick. At 0 the button leaves for the grab list; at 1 it
	 * opens details or a chat. A queued success under show_type 0 also leaves it at 0.
	 */
	private int state = 0;// 0失败 1成功
	/**
	 * Taken from the show_type extra. 0 and 1 show a grab failure or success, and 2 shows an
	 * accepted order. Any other value keeps the layout defaults and state 0.
	 */
	private int showType = 0;
	private String OrderId;
	private String orderType;
	private String time;
	private String Order;

	// IM服务
	IMService imService;
	// 服务回调
	IMServiceConnector imListener = new GradOrderCallback(this);

	private String id = "";
	private int orderStatus = 0;
	private LoadingDialog.Builder builder;
	private LoadingDialog progress;
	private int grabAll = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grad_order_ok_activity);
		imListener.connect(this);
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		MainActivity_Fabao main = ActivityHelper
				.findActivity(MainActivity_Fabao.class);
		if (main != null) {
			main.refreshDelayed();
		}
		initViews();
	}

	private void initViews() {
		makeSure = (Button) findViewById(R.id.btn_ok);
		cancel = (Button) findViewById(R.id.btn_cancel);
		cancel.setVisibility(View.GONE);
		grabimage = (ImageView) findViewById(R.id.grab_order_img);
		ok = (TextView) findViewById(R.id.ordcer_sum_id);
		num = (TextView) findViewById(R.id.ordcer_num_text);
		makeSure.setOnClickListener(this);
		makeSure.setText(getString(R.string.order_grad_ing));
		// Must run before the branches below, because it assigns titleText, which each result
		// branch then overwrites.
		initTitleBar();

		Intent it = getIntent();
		id = it.getStringExtra("user_id");
		Order = it.getStringExtra("order");
		OrderId = it.getStringExtra("order_id");
		orderStatus = it.getIntExtra("order_status", 0);
		showType =  it.getIntExtra("show_type", 0);
		time = it.getStringExtra("order_time");
		if (showType == 1) {
			// A negative order_status means the grab failed. Zero or above counts as success and
			// shows the order number and the deadline.
			if (orderStatus < 0) { // 失败抢单
				grabimage.setImageResource(R.drawable.fabao_order_grab_failure);
				ok.setText(getString(R.string.order_grad_no));
				num.setText(getString(R.string.order_grad_next));
				titleText.setText("抢单失败");
				state = 0;
			} else { // 成功抢单
				grabimage.setImageResource(R.drawable.faao_sumbit_ok);
				ok.setText("订单编号:"+OrderId);
				ok.setTextSize(15f);
				num.setTextSize(15f);
				titleText.setText("抢单成功");
				num.setText("请在 " + new DateFormatter().format(time, "yyyy年MM月dd HH:mm") + "之前完成订单");
				if ("1".equals(orderType) && orderStatus >= 0) {
					makeSure.setText("去回复");
				} else {
					makeSure.setText(getString(R.string.im_send_message));
				}
				state = 1;
			}
		} else if(showType == 0){
			orderType = it.getStringExtra("order_type");
			// Order types other than 4 and 1 show only a queued result on success, so state stays
			// 0 and the button just leaves. Types 4 and 1 get the order number, the deadline and a
			// reply or message button.
			if (!"4".equals(orderType) && !"1".equals(orderType)) {
				if (orderStatus < 0) {
					grabimage.setImageResource(R.drawable.fabao_order_grab_failure);
					ok.setText(getString(R.string.order_grad_nos));
					num.setText(getString(R.string.order_grad_nostip));
					titleText.setText("抢单失败");
					state = 0;
				} else {
					state = 0;
					grabimage.setImageResource(R.drawable.faao_sumbit_ok);
					ok.setText(getString(R.string.order_grad_queue));
					num.setText(getString(R.string.order_grad_sel));
					titleText.setText("抢单成功");
				}
			} else {
				if (orderStatus < 0) {
					grabimage.setImageResource(R.drawable.fabao_order_grab_failure);
					ok.setText(getString(R.string.order_grad_nos));
					num.setText(getString(R.string.order_grad_nostip));
					titleText.setText("抢单失败");
					state = 0;
				} else {
					grabimage.setImageResource(R.drawable.faao_sumbit_ok);
					ok.setTextSize(15f);
					num.setTextSize(15f);
					ok.setText("订单编号:"+OrderId);
					titleText.setText("抢单成功");
					num.setText("请在 " + new DateFormatter().format(time, "yyyy年MM月dd HH:mm") + "之前完成订单");
					if ("1".equals(orderType) && orderStatus >= 0) {
						makeSure.setText("去回复");
					} else {
						makeSure.setText(getString(R.string.im_send_message));
					}
					state = 1;
				}
			}
		}else if( showType == 2 ){
			// An accepted order always shows success and sets state 1, whatever order_status is.
			// The status only affects the button label.
			orderType = it.getStringExtra("order_type");
			grabimage.setImageResource(R.drawable.fabao_order_show);
			ok.setTextSize(15f);
			ok.setText("订单编号:"+OrderId);
			titleText.setText("受理成功");
			num.setText("请在 " + new DateFormatter().format(time, "yyyy年MM月dd HH:mm") + "之前完成订单");
			if ("1".equals(orderType) && orderStatus >= 0) {
				makeSure.setText("去回复");
			} else {
				makeSure.setText(getString(R.string.im_send_message));
			}
			state = 1;
		}
		// Maps order type to the index passed to GrabOrderActivity: 1 to 0, 4 to 1, 3 to 2, and 2
		// to 3. Anything else, including null, maps to 0.
		if( "1".equals(orderType)){
			orderIndex = 0;
		}else if( "4".equals(orderType)){
			orderIndex = 1;
		}else if( "3".equals(orderType)){
			orderIndex = 2;
		}else if( "2".equals(orderType)){
			orderIndex = 3;
		}else{
			orderIndex = 0;
		}
	}
	

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleText = (TextView) findViewById(R.id.chart_title);
		titleText.setText(getString(R.string.order_grad_title));
		ImageView image = (ImageView) findViewById(R.id.iv_goback);
		findViewById(R.id.chart_save).setVisibility(View.GONE);
		image.setOnClickListener(new GoBackListener(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_ok:
			// Failure or queued result. This page finishes first, and GrabOrderActivity is started
			// only when ActivityStack holds none, so an open one is reused instead of starting
			// another.
			if (state == 0) {
				finish();
				/* 获取抢单的页面instance */
				Activity ac = ActivityStack.getInstance().getActivity(
						GrabOrderActivity.class);
				if (ac == null) {
					if( "1".equals(orderType)){
						orderIndex = 0;
					}else if( "4".equals(orderType)){
						orderIndex = 1;
					}else if( "3".equals(orderType)){
						orderIndex = 2;
					}else if( "2".equals(orderType)){
						orderIndex = 3;
					}else{
						orderIndex = 0;
					}
					Intent intent = new Intent(GradOrderOkActivity.this, GrabOrderActivity.class);
					intent.putExtra("orderIndex", orderIndex);
					startActivity(intent);
				}
			} else if (state == 1) {
				// Type 1 with a non-negative status opens order details. It passes the order
				// extra, not order_id, as OrderId, with msg set to 1.
				if ("1".equals(orderType) && orderStatus >= 0) {
					Intent it = new Intent(GradOrderOkActivity.this,
							OrderDetailsActivity.class);
					it.putExtra("OrderId", Order);
					it.putExtra("msg", 1);
					startActivity(it);
					finish();
				} else {
					// The loading dialog stays up until a branch below dismisses it. After a
					// server search, onEventMainThread dismisses it instead.
					builder = new LoadingDialog.Builder(this);
					progress = builder.create();
					progress.setCanceledOnTouchOutside(false);
					progress.show();
					// user_id must be a non-empty run of ASCII digits before it is parsed for the
					// local lookup. For example, 1024 passes, while 10a4 falls to the else branch
					// and only logs.
					if (!TextUtils.isEmpty(this.id) && isNumeric(this.id)) {
						ContactEntity2 contact = DBInterface.getInstance()
								.getUserById(Integer.parseInt(this.id));
						if (contact == null) {
							// The contact is unknown locally, so the IM friend manager searches by
							// id. The dialog stays shown, and the answer arrives as a
							// SearchUserInfoEvent.
							imService
									.getFriendManager()
									.searchUser(
											new StringBuilder(String.valueOf(this.id))
													.toString(), 1);
						} else {
							if (progress != null) {
								progress.dismiss();
							}
							String name = contact.getDisplayName();
							if (!TextUtils.isEmpty(name)) {
								ChatNavigator.openChat(GradOrderOkActivity.this, name);
								finish();
							}
						}
					} else {
						if (progress != null) {
							progress.dismiss();
						}
						Logger.debug(TAG, "没有userid");
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Tests each char against codes 48 to 57, which are '0' to '9'. An empty string returns true,
	 * so callers exclude it first, as onClick does with TextUtils.isEmpty.
	 */
	private boolean isNumeric(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!(str.charAt(i) >= 48 && str.charAt(i) <= 57)) {
				return false;
			}
		}
		return true;
	}
	
	private int orderIndex = 0;
	/**
	 * Handles, on the main thread, the reply to onClick's searchUser call. On success the first
	 * result is saved locally, its display name opens the chat, and the page closes. An empty
	 * result shows the timeout toast.
	 */
	public void onEventMainThread(SearchUserInfoEvent event) {
		switch (event) {
		case ONTIMEOUT:
			ToastUtil.showReusableToast(this, "网络超时，请检查您的网络!");
			break;
		case ONSUCCESS:
			List<ContactEntity2> user = imService.getFriendManager()
					.getSearchResults();
			if (user.size() > 0) {
				DBInterface.getInstance().saveUser(user.get(0));
				ChatNavigator.openChat(GradOrderOkActivity.this,
						user.get(0).getDisplayName());
				finish();
			} else {
				ToastUtil.showReusableToast(this, "网络超时，请检查您的网络!");
			}
			break;
		case ONFAILD:
			break;
		}
		// Every case, including ONFAILD, ends by dismissing the dialog that onClick showed.
		progress.dismiss();
	};

	@Override
	protected void onDestroy() {
		imListener.disconnect(this);
		EventBus.getDefault().unregister(this);//注销事件
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
