/*
 * Payment screen with two modes chosen by the "whereStartFrom" extra. Mode 0 is a recharge whose
 * amount the user types. Modes 1 and 2 pay an existing order whose number, amount and VIP end date
 * come from intent extras and are shown by showOrderInfo. Tapping a channel row calls
 * selectPayType, which moves the selected icon and records payType. Submit builds a fresh
 * MePayInfoIn. The wallet channel then goes through a password dialog, while the other channels
 * call requestPay, which posts the payment through MeApi with a PayCallback. startWeixinPay and
 * openWebPage turn a prepared payment into a WeChat request or a FabaoNewActivity page carrying
 * payInfo.
 */
package com.dranonia.fabao.me.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranonia.fabao.home.entity.FabaoNewActivity;
import com.dranonia.fabao.home.entity.WeiEntity;
import com.dranonia.fabao.home.view.MyPwdPayDialog;
import com.dranonia.fabao.me.api.MeApi;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.me.wallet.MoneyParser;
import com.dranonia.fabao.order.entity.me.MePayInfoIn;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.fabao.publics.logging.DateFormatter;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MePayActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private Button submitButton;
	private ImageView alipayChooseIcon;
	private RelativeLayout alipayLayout;
	private RelativeLayout kuaiqianbaoLayout;
	private ImageButton amountDeleteButton;
	private TextView titleView;
	private EditText amountInput;
	private ImageView kuaiqianbaoChooseIcon;
	private TextView unionPayTip;
	private ImageView weixinChooseIcon;
	private TextView weixinPayTip;

	private RelativeLayout weixinPayLayout;

	private final int payTypeNone = 0;
	private final int requestCodeUnionPay = 1013;
	private final int payTypeZeroAlt = 0, payTypeTwo = 2, payTypeOne = 1,
			startFromZero = 0;
	/**
	 * 微信支付
	 */
	private final int payTypeThree = 3;
	private final int startFromTwo = 2, startFromOne = 1, startFromNone = 0;

	/**
	 * Order amount from the int extra "PAY_CASH", with -1 when it is absent. It is used only in
	 * order modes and by the wallet password dialog.
	 */
	private int payAmount;
	/**
	 * Assigned only in showOrderInfo, so it stays null in recharge mode and openWebPage then
	 * passes null.
	 */
	String vipEndDate;
	/**
	 * Parsed only when submitting in recharge mode. requestPay reads it only in that mode, so it
	 * can stay null in order modes.
	 */
	Double rechargeMoney;

	private IWXAPI wxApi;
	/** 默认支付宝支付 */
	public int payType = 2;

	private RelativeLayout walletLayout = null;
	private ImageView walletChooseIcon = null;
	private ImageView walletIcon;

	/**
	 * Besides choosing the mode, its value is copied directly into payInfo.buyType by requestPay.
	 */
	private int startFrom = startFromNone;
	private Intent launchIntent;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.chart_title);
		titleView.setText(R.string.recharge);
		findViewById(R.id.chart_save).setVisibility(View.GONE);
		findViewById(R.id.iv_goback).setOnClickListener(this);

		unionPayTip = (TextView) findViewById(R.id.order_yinlian_tip);
		weixinPayTip = (TextView) findViewById(R.id.fabao_weixin_pay_tip);

		alipayLayout = (RelativeLayout) findViewById(R.id.alipay_layout);
		kuaiqianbaoLayout = (RelativeLayout) findViewById(R.id.kuaiqianbao_layout);
		weixinPayLayout = (RelativeLayout) findViewById(R.id.kuaiqianbao_layout_weixin);

		amountInput = (EditText) findViewById(R.id.et_amount_of_money);
		amountDeleteButton = (ImageButton) findViewById(R.id.amount_of_money_delete);
		alipayChooseIcon = (ImageView) findViewById(R.id.alipay_choose_icon);
		kuaiqianbaoChooseIcon = (ImageView) findViewById(R.id.kuaiqianbao_choose_icon);
		submitButton = (Button) findViewById(R.id.me_bt_button_model);

		walletLayout = (RelativeLayout) findViewById(R.id.mywallet_layout);
		walletIcon = (ImageView) findViewById(R.id.mywallet_icon);
		walletChooseIcon = (ImageView) findViewById(R.id.mywallet_choose_icon);

		weixinChooseIcon = (ImageView) findViewById(R.id.kuaiqianbao_choose_icon_weixin);

		// The wallet row gets no listener here. showOrderInfo attaches one only when the balance
		// covers the order, so otherwise wallet taps never reach onClick.
		alipayLayout.setOnClickListener(this);
		kuaiqianbaoLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		weixinPayLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.iv_goback:
			finish();
			break;

		case R.id.mywallet_layout:
			// 选择钱包支付
			selectPayType(0);
			break;

		case R.id.alipay_layout:
			// 支付宝支付
			selectPayType(2);
			break;

		case R.id.kuaiqianbao_layout:
			// 快钱支付
			selectPayType(1);
			break;

		case R.id.kuaiqianbao_layout_weixin:
			// 微信支付
			selectPayType(3);
			break;

		case R.id.me_bt_button_model:
			// Only recharge mode reads the typed amount. Order modes pay the fixed payAmount taken
			// from the intent.
			if (startFrom == startFromZero) {
				String amountStr = amountInput.getText().toString().trim();
				if (amountStr.length() == 0) {
					ToastUtil
							.showReusableToast(this, getResources().getString(
									R.string.leak_money_amount));
					return;
				}
				rechargeMoney = new MoneyParser().parseMoney(amountStr);
				// -1.11 表示金额解析失败
				if (rechargeMoney.doubleValue() == -1.11) {

					ToastUtil.showReusableToast(this,
							getString(R.string.input_money_amount));
					return;
				}
			}

			// A new object is built on every submit and kept in a field, because openWebPage later
			// serializes this same instance.
			payInfo = new MePayInfoIn();

			payInfo.userUid = UserSession.getInstance().getLoginInfo()
					.getUserId();
			payInfo.userToken = UserSession.getInstance().getToken();
			payInfo.payType = payType;
			payInfo.optType = "1";

			// Channels 1, 2 and 3 post directly through requestPay. The wallet channel posts
			// nothing here and continues only if checkPayPasswordSet returns true.
			switch (payType) {
			case payTypeZeroAlt:
				MeUtils m = new MeUtils();
				if (m.checkPayPasswordSet(this)) {
					Intent i = new Intent(this, MyPwdPayDialog.class);
					i.putExtra("whereStartFrom", 108);
					i.putExtra("money", payAmount);
					// The listener is registered statically on the dialog class before the dialog
					// is started, so it is in place when the dialog needs it.
					MyPwdPayDialog.setPayPasswordListener(new PayPasswordListener(this));
					startActivityToBase(i, false);
				}
				break;
			case payTypeOne:
				requestPay(payTypeOne);
				break;
			case payTypeTwo:
				requestPay(payTypeTwo);

				break;
			case payTypeThree:
				requestPay(payTypeThree);
				break;

			default:
				break;
			}
			break;
		}
	}

	/**
	 * Each branch marks exactly one of the four choose icons as selected and the other three as
	 * unselected. Choosing the type that is already current changes nothing.
	 */
	private void selectPayType(int type) {
		switch (type) {
		case payTypeZeroAlt:
			if (payType != payTypeZeroAlt) {
				walletChooseIcon
						.setBackgroundResource(R.drawable.tt_album_img_selected);
				alipayChooseIcon
						.setBackgroundResource(R.drawable.item_unselected_no);
				weixinChooseIcon
						.setBackgroundResource(R.drawable.item_unselected_no);
				kuaiqianbaoChooseIcon
						.setBackgroundResource(R.drawable.item_unselected_no);
				payType = payTypeZeroAlt;
			}
			break;
		case payTypeOne:
			if (payType != payTypeOne) {
				walletChooseIcon
						.setBackgroundResource(R.drawable.item_unselected_no);
				alipayChooseIcon
						.setBackgroundResource(R.drawable.item_unselected_no);
				weixinChooseIcon
						.setBackgroundResource(R.drawable.item_unselected_no);
				kuaiqianbaoChooseIcon
						.setBackgroundResource(R.drawable.tt_album_img_selected);
				payType = payTypeOne;
			}
			break;
		case payTypeTwo:
			if (payType != payTypeTwo) {
				walletChooseIcon
						.setBackgroundResource(R.drawable.item_unselected_no);
				alipayChooseIcon
						.setBackgroundResource(R.drawable.tt_album_img_selected);
				weixinChooseIcon
						.setBackgroundResource(R.drawable.item_unselected_no);
				kuaiqianbaoChooseIcon
						.setBackgroundResource(R.drawable.item_unselected_no);
				payType = payTypeTwo;
			}
			break;

		case payTypeThree:
			if (payType != payTypeThree) {

				walletChooseIcon
						.setBackgroundResource(R.drawable.item_unselected_no);
				alipayChooseIcon
						.setBackgroundResource(R.drawable.item_unselected_no);
				kuaiqianbaoChooseIcon
						.setBackgroundResource(R.drawable.item_unselected_no);
				weixinChooseIcon
						.setBackgroundResource(R.drawable.tt_album_img_selected);

				payType = payTypeThree;
			}
			break;

		default:
			break;
		}
	}

	public MePayInfoIn payInfo = null;

	/**
	 * Fills the mode-specific fields of payInfo and posts it. It relies on onClick having just
	 * created payInfo and, in recharge mode, set rechargeMoney.
	 */
	public void requestPay(int type) {
		
		switch (startFrom) {
		case startFromZero:// 0为充值

			// Channels 2 and 3 accept any recharge from 0.01, while channel 1 needs at least 1.
			// For example, 0.5 goes through for type 2 but shows cannot_less_than_1 for type 1.
			if (type == payTypeTwo || type == payTypeThree) {
				if (rechargeMoney < 0.01) {
					ToastUtil.showReusableToast(this,
							getString(R.string.money_too_small));
					return;
				}
			} else {
				if (rechargeMoney < 1) {
					ToastUtil.showReusableToast(this,
							getString(R.string.cannot_less_than_1));
					return;
				}
			}
			payInfo.buyType = 0;
			// String concatenation of a Double, so a parsed 10 is sent as "10.0".
			payInfo.payCash = rechargeMoney + "";

			break;
		case startFromOne:
			// Order modes send the int amount, so 58 is sent as "58", together with the order
			// number read in showOrderInfo.
			payInfo.buyType = 1;
			payInfo.payCash = payAmount + "";
			payInfo.orderSn = orderSn;

			break;
		case startFromTwo:
			payInfo.buyType = 2;
			payInfo.payCash = payAmount + "";
			payInfo.orderSn = orderSn;

			break;
		}

		// The callback receives this activity and the channel type that was requested.
		MeApi me = new MeApi(this);
		me.postPayment(true, payInfo, new PayCallback(this, type));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_recharge_activity);
		initViews();
		launchIntent = getIntent();
		// Defaults to recharge mode when the extra is missing.
		startFrom = launchIntent.getIntExtra("whereStartFrom", startFromZero);
		// initViews must run first, because showOrderInfo uses titleView, the tip views,
		// walletLayout and submitButton, and launchIntent must already be set.
		if (startFrom != startFromZero) {
			showOrderInfo();
		}

	}

	private String orderSn = "";

	private void showOrderInfo() {

		titleView.setText(R.string.pay_way);
		// 为部分布局等添加数据
		LinearLayout payInfoLayout = (LinearLayout) findViewById(R.id.pay_info_layout);
		TextView orderIdText = (TextView) findViewById(R.id.order_id);
		TextView payMoneyText = (TextView) findViewById(R.id.pay_money);
		TextView payOrRechargeTitle = (TextView) findViewById(R.id.pay_or_recharge_msg);

		findViewById(R.id.recharge_money_layout).setVisibility(View.GONE);
		payInfoLayout.setVisibility(View.VISIBLE);
		walletLayout.setVisibility(View.VISIBLE);
		payOrRechargeTitle.setText(R.string.pay_way);
		unionPayTip.setText("使用储蓄卡支付");
		weixinPayTip.setText("使用微信支付");
		findViewById(R.id.fabao_weixin_pay_tip);
		payOrRechargeTitle.setBackgroundResource(R.color.white);
		payOrRechargeTitle.setTextColor(Color.parseColor("#484848"));
		findViewById(R.id.sure_button_point).setVisibility(View.GONE);
		orderSn = launchIntent.getStringExtra("ORDER_SN");
		orderIdText.setText("订单编号：" + orderSn);

		// -1 marks a missing amount and is checked just below.
		payAmount = launchIntent.getIntExtra("PAY_CASH", -1);
		vipEndDate = new DateFormatter().format(launchIntent
				.getStringExtra("VIP_END_DATE"));
		final TextView tempChooseText = (TextView) findViewById(R.id.mywallet_pay);

		// An empty MeUtils.walletCash or a missing amount greys out and disables submit, and the
		// method returns before the amount and balance are shown.
		if ("".equals(MeUtils.walletCash) || payAmount == -1) {

			ToastUtil.showReusableToast(this, "获取金额信息失败");
			tempChooseText.setTextColor(Color.parseColor("#878787"));
			submitButton.setBackgroundResource(R.color.darkgrey); // 提交背景置灰
			submitButton.setClickable(false);

			return;

		} else {
			payMoneyText.setText(payAmount + "");
			
			TextView myWalletRestText = (TextView) findViewById(R.id.mywallet_rest);
			myWalletRestText.setText("(余额：" + MeUtils.walletCash
			+ "元)");
			myWalletRestText.setTextColor(Color.parseColor("#878787"));
			// 钱包余额足够时才可选择钱包支付
			if (payAmount <= Float.parseFloat(MeUtils.walletCash)) {
				// With payAmount 58 and walletCash "60.5", the wallet becomes clickable and is
				// preselected in place of the default Alipay type.
				walletIcon.setImageResource(R.drawable.mywallet_avilable);
				selectPayType(0);
				walletLayout.setOnClickListener(this);
				walletLayout.setClickable(true);
	
			}
		}
		
	}

	@SuppressLint("ResourceAsColor")
	public void setSubmitEnabled(int type) {

		// 0 disables and greys the button, 1 enables it with the blue selector, and any other
		// value leaves it unchanged.
		switch (type) {
		case 0:
			submitButton.setClickable(false);
			submitButton.setBackgroundResource(R.color.darkgrey);
			break;
		case 1:
			submitButton.setClickable(true);
			submitButton.setBackgroundResource(R.drawable.ok_button_blue_selector);
			break;
		}
	}

	// 调起微信支付
	void startWeixinPay(WeiEntity result) {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// - 将该app注册到微信
		wxApi.registerApp("YOUR_WX_APP_ID");
		// The request is sent only when the installed WeChat reports a supported API level at
		// least this value; otherwise a "版本太低" toast is shown.
		if (wxApi.getWXAppSupportAPI() >= 570425345) {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
			wxApi.registerApp("YOUR_WX_APP_ID");
			PayReq req = new PayReq();
			// Every PayReq field is copied one-to-one from the server's wxPay response; sendReq
			// then hands the request to the WeChat app.
			req.appId = result.wxPay.appid;
			req.partnerId = result.wxPay.partnerid;
			req.prepayId = result.wxPay.prepayid;
			req.nonceStr = result.wxPay.noncestr;
			req.timeStamp = result.wxPay.timestamp;
			req.packageValue = result.wxPay.package_;
			req.sign = result.wxPay.sign;
			req.extData = "app data"; // optional
			wxApi.sendReq(req);
		} else {
			Toast.makeText(this, "版本太低", Toast.LENGTH_SHORT).show();
		}
	}

	void openWebPage(String url) {

		Intent intent = new Intent(this, FabaoNewActivity.class);

		Bundle result = new Bundle();
		// putSerializable requires MePayInfoIn to be Serializable. The object built at the latest
		// submit travels as "OBJECT" beside the url and VIP end date.
		result.putSerializable("OBJECT", payInfo);
		intent.putExtra("url", url);
		intent.putExtra("type", 2323);
		intent.putExtras(result);
		intent.putExtra("VIP_END_DATE", vipEndDate);

		startActivity(intent);
	}
}
