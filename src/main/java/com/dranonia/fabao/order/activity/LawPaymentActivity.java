/*
 * Requests payment for an order. It shows the amount from the intent, collects an award choice, an
 * optional negotiated price and a remark, and sends these as an ApplyPay through OrderApi.
 * onCreate reads the intent before requestOrderDetail asks for the order's paid info. The ok
 * button opens a confirmation dialog whose listener handles the answer. submitApply builds the
 * request and then either calls doApply or, at pay status 20, first shows a notice dialog.
 */
package com.dranonia.fabao.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.api.callback.OrderApi;
import com.dranonia.fabao.order.entity.ApplyPay;
import com.dranonia.fabao.order.entity.OrderD;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.ui.widget.ActionDialog;
import com.dranonia.mfc.R;

/***
 * 付款申请页面
 */
public class LawPaymentActivity extends BaseActivity implements View.OnClickListener{
	
	private Button okButton;
	private Button cancelButton;
	
	private TextView orderIdText;
	private String orderIdValue;
	private int payStatus;
	TextView orderTextView;
	private EditText priceEdit;
	private CheckBox awardCheck;
	/**
	 * Comes from the pay_num extra and is 0 if that is absent. It is the default amount applied
	 * for and also the cap on a negotiated price.
	 */
	private float orderPrice;
	private ImageView hintIcon;
	EditText remarkEdit;
	
	TextView tipsText;
	
	String priceText;
	
	int maxRemarkLength = 50;
	
	ApplyPay applyPay;
	
	String payType;
	
	/**
	 * The amount sent as paidApplypaid. It starts equal to orderPrice and changes only when a
	 * negotiated price parses and stays within the cap.
	 */
	float negotiatedPrice = 0;
	
	private boolean negotiable = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.law_payment_activity);
		initViews();
		// Must follow initViews, which sets orderIdValue from the pay_order_id extra that this
		// request uses.
		requestOrderDetail();
	}

	
	private void requestOrderDetail(){
		
		OrderD order = new OrderD();
		order.setOrderId(orderIdValue);
		new OrderApi(this).getOrderPaidInfo(order, new LawPaymentCallback(this, this), true);
	}
	
	private void initViews(){
		
		initTitleBar();
		
		orderIdText = (TextView) findViewById(R.id.law_pay_order_id);
		orderTextView = (TextView) findViewById(R.id.law_pay_order_text);
		priceEdit = (EditText) findViewById(R.id.apple_pay_edittext);
		
		hintIcon = (ImageView) findViewById(R.id.law_pay_hint);
		hintIcon.setOnClickListener(this);
		awardCheck = (CheckBox) findViewById(R.id.law_pay_order_check);
		
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setVisibility(View.GONE);
		okButton = (Button) findViewById(R.id.btn_ok);
		
		this.remarkEdit = (EditText) findViewById(R.id.order_introduction_edittext);
		this.tipsText = (TextView) findViewById(R.id.order_introduction_tips);
		
		okButton.setOnClickListener(this);
		okButton.setText("确认申请");
		
		initRemarkInput();
		
		Intent it = getIntent();
		payType = it.getStringExtra("pay_type");
		orderIdValue = it.getStringExtra("pay_order_id");
		orderPrice = it.getFloatExtra("pay_num", 0);
		priceText = it.getStringExtra("paysum");
		payStatus = it.getIntExtra("paystatus", 0);
		
		if( orderIdValue == null || orderIdValue.length() <= 0 ){
			
			ToastUtil.showReusableToast(this, "参数错误");
			finish();
		}
		
		// orderIdText shows the paysum extra. The price view shows the float with a 元 suffix, for
		// example 200.0元 when pay_num is 200.
		orderIdText.setText(priceText);
		orderTextView.setText(orderPrice+"元");
		
		negotiatedPrice = orderPrice;
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		TextView titleText = (TextView) findViewById(R.id.chart_title);
		titleText.setText("申请付款");
		ImageView image = (ImageView) findViewById(R.id.iv_goback);
		findViewById(R.id.chart_save).setVisibility(View.GONE);
		image.setOnClickListener(new LawPaymentCloseListener(this));
	}
	
	/**
	 * 初始化留言输入框
	 */
	private void initRemarkInput() {
		this.remarkEdit.setText("");
		this.remarkEdit.setSelection(this.remarkEdit.getText().length());
		// The field was just cleared, so the counter starts at 50 - 0 = 50. The watcher is
		// attached after the clear, so that reset does not reach it.
		int diff = maxRemarkLength - remarkEdit.getText().length();
		tipsText.setText("" + diff);
		this.remarkEdit.addTextChangedListener(new LawPaymentTextWatcher(this));
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_ok:
			showConfirmDialog("是否确认申请");
			break;
		case R.id.law_pay_hint:
			showHintDialog();
			break;
		}
	}
	
	private void showConfirmDialog( String msg ){
		
		ActionDialog.Builder bt = new ActionDialog.Builder(this);
		bt.setMessage(msg);
		bt.setNegativeButton(getString(R.string.btn_no));
		bt.setPositiveButton(getString(R.string.btn_ok));
		ActionDialog dialog = bt.create();
		dialog.show();
		dialog.setButtonListener(new LawPaymentConfirmDialogListener(this, dialog));
	}
	
	private void showMessageDialog( String msg ){
		
		ActionDialog.Builder bt = new ActionDialog.Builder(this);
		bt.setPositiveButton(getString(R.string.btn_ok));
		bt.setMessage(msg);
		ActionDialog dialog = bt.create();
		dialog.show();
		dialog.setButtonListener(new LawPaymentSecondDialogListener(this, dialog));
	}
	
	private void showHintDialog( ){
		
		ActionDialog.Builder bt = new ActionDialog.Builder(this);
		bt.setPositiveButton(getString(R.string.btn_ok));
		bt.setMessage(getString(R.string.law_pay_hint));
		ActionDialog dialog = bt.create();
		dialog.show();
		dialog.setButtonListener(new LawPaymentDismissDialogListener(this, dialog));
	}
	
	
	final void submitApply(  ){
		// Builds a fresh ApplyPay on each call. The award type is 1 when the checkbox is ticked
		// and 0 otherwise.
		applyPay = new ApplyPay();
		applyPay.paidOrderid = orderIdValue;
		if( awardCheck.isChecked() ){
			applyPay.paidAwardtype = "1";
		}else{
			applyPay.paidAwardtype = "0";
		}
		
		// When negotiable, the trimmed input must parse as a float no greater than orderPrice.
		// With orderPrice 200, 150 is accepted and 250 is rejected. An empty or non-numeric entry
		// falls into the NumberFormatException toast. Each rejection returns before anything is
		// sent.
		if( negotiable ){
			
			String priceString = priceEdit.getText().toString().trim();
			try {
				negotiatedPrice =  Float.parseFloat(priceString);
				if( negotiatedPrice > orderPrice ){
					
					ToastUtil.showReusableToast(this, "协商价格不能大于订单悬赏价格");
					return;
				}
				
			} catch (NumberFormatException e) {
				
				ToastUtil.showReusableToast(this, "请输入正确的协商价格");
				return;
			}
		}
	
		// Built by string concatenation of the float, so 150 is sent as 150.0.
		applyPay.paidApplypaid = negotiatedPrice+"";
		applyPay.paidRemark = remarkEdit.getText().toString().trim();
		
		
		// Status 20 shows a notice that this is the third request. doApply is not called on this
		// path, so sending depends on that dialog's listener.
		if( payStatus == 20 ){
			
			showMessageDialog("此次为第三次申请\r\n如客户还未支付 客服将介入处理");
		}else{
		
			doApply();
		}
	}
	
	final void doApply(){
		
		// Sends the applyPay built by submitApply, so submitApply must have run first. The result
		// goes to LawPaymentSubmitCallback.
		new OrderApi(this).applyPayment(applyPay, new LawPaymentSubmitCallback(this, this));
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
