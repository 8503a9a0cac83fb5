/*
 * Recharges the wallet: the user types an amount, picks a payment row and taps the button. Row
 * clicks set selectedPayType, and the button reads it to choose either Alipay through
 * PhonePayManager or the "billPayPhone" API through submitBillPay, each with its own minimum.
 * onCreate calls MeUtils.checkPayPasswordSet after the views are set up and does not use its
 * result.
 */
package com.dranonia.fabao.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.fabao.me.alipay.PhonePayManager;
import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.me.wallet.MoneyParser;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MeRechargeActivity extends BaseFragmentActivity implements View.OnClickListener {
	private RelativeLayout alipayLayout;
	private RelativeLayout kuaiqianbaoLayout;
	private EditText amountInput;
	private ImageButton amountDeleteButton;
	private ImageView alipayChooseIcon;
	private ImageView kuaiqianbaoChooseIcon;
	private Button rechargeButton;
	private TextView titleView;
	private final int NO_PAY_TYPE = 0;
	private final int REQUEST_CODE = 1013;
	private final int NONE_TYPE = 0;
	// 500: wallet, 501: Alipay, 502: Kuaiqianbao
	private int selectedPayType = 501;
	/**
	 * initViews never assigns these two fields and never wires mywallet_layout, which is why the
	 * other two row branches check mywalletChooseIcon for null.
	 */
	private RelativeLayout mywalletLayout = null;
	private ImageView mywalletChooseIcon = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_recharge_activity);
		initViews();
		new MeUtils().checkPayPasswordSet(this);
	}

	private void initViews() {
		titleView = (TextView)findViewById(R.id.chart_title);
		titleView.setText(R.string.recharge);
        findViewById(R.id.chart_save).setVisibility(View.GONE);
		findViewById(R.id.iv_goback).setOnClickListener(this);
		alipayLayout =  (RelativeLayout)findViewById(R.id.alipay_layout);
		kuaiqianbaoLayout = (RelativeLayout)findViewById(R.id.kuaiqianbao_layout);
		amountInput = (EditText)findViewById(R.id.et_amount_of_money);
		amountDeleteButton = (ImageButton)findViewById(R.id.amount_of_money_delete);
		alipayChooseIcon = (ImageView)findViewById(R.id.alipay_choose_icon);
		kuaiqianbaoChooseIcon = (ImageView)findViewById(R.id.kuaiqianbao_choose_icon);
		rechargeButton =  (Button)findViewById(R.id.me_bt_button_model);
		alipayLayout.setOnClickListener(this);
		kuaiqianbaoLayout.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			onBackPressed();
			finish();
			break;
		case R.id.mywallet_layout:
			// Each row branch acts only when its type is not already chosen. Its icon gets
			// tt_album_img_selected, the others get item_unselected_no, and selectedPayType takes
			// its value.
			if (selectedPayType != 500) {
				mywalletChooseIcon.setBackgroundResource(R.drawable.tt_album_img_selected);
				alipayChooseIcon.setBackgroundResource(R.drawable.item_unselected_no);
				kuaiqianbaoChooseIcon.setBackgroundResource(R.drawable.item_unselected_no);
				selectedPayType = 500;
			}
			break;
		case R.id.alipay_layout:
			if (selectedPayType != 501) {
				if (mywalletChooseIcon != null) {
					mywalletChooseIcon.setBackgroundResource(R.drawable.item_unselected_no);
				}
				alipayChooseIcon.setBackgroundResource(R.drawable.tt_album_img_selected);
				kuaiqianbaoChooseIcon.setBackgroundResource(R.drawable.item_unselected_no);
				selectedPayType = 501;
			}
			break;
		case R.id.kuaiqianbao_layout:
			if (selectedPayType != 502) {
				if (mywalletChooseIcon != null) {
					mywalletChooseIcon.setBackgroundResource(R.drawable.item_unselected_no);
				}
				alipayChooseIcon.setBackgroundResource(R.drawable.item_unselected_no);
				kuaiqianbaoChooseIcon.setBackgroundResource(R.drawable.tt_album_img_selected);
				selectedPayType = 502;
			}
			break;
		case R.id.me_bt_button_model:
            Logger.d("222");
            String amount = amountInput.getText().toString().trim();
            // An empty or all-space amount is ignored without a toast.
            if(amount.length() == 0){
                break;
            }
			double aliPayPhoneAmount = new MoneyParser().parseMoney(amount);
			// The parsed value is compared exactly with -1.11; that value shows the
			// input_money_amount toast and nothing is sent.
			if (aliPayPhoneAmount == -1.11) {
				ToastUtil.showReusableToast(this, getString(R.string.input_money_amount));
				break;
			}
			// Only 501 and 502 send anything; any other selectedPayType leaves the tap with no
			// effect.
			switch (selectedPayType) {
				case 501:
					// 0.01 itself is rejected, while 0.02 passes and is sent as "0.02". The amount
					// becomes text by string concatenation, so 5 is sent as "5.0".
					if (aliPayPhoneAmount <= 0.01) {
						ToastUtil.showReusableToast(this, getString(R.string.money_too_small));
						break;
					}
					new PhonePayManager(this, aliPayPhoneAmount + "").requestAliPayPhone();
					break;
				case 502:
					// The limit includes 1: 1 is sent as "1.0", and 0.99 shows the toast.
					if (aliPayPhoneAmount < 1) {
						ToastUtil.showReusableToast(this, getString(R.string.cannot_less_than_1));
						break;
					}
					submitBillPay(aliPayPhoneAmount + "");
					break;

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts {"orderAmount": orderAmount} as "billPayPhone" and gives the same string to
	 * BillPayCallback. A failed put is only printed, and the request still goes out.
	 */
	private void submitBillPay(final String orderAmount) {
		JSONObject params = new JSONObject();
		try {
			params.put("orderAmount", orderAmount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new ApiRequest(MeRechargeActivity.this, params, "billPayPhone", false, new BillPayCallback(this, orderAmount));
	}

}
