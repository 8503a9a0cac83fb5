/*
 * Runs the VIP purchase screen with a month-card panel and a year-card panel. onCreate finds the
 * views and selects the month card, starts the ads and VIP detail requests, then wires the
 * listeners. Once vipDetail is set, showVipInfo fills the prices, product ids and free-service
 * rows for each VIP unit. The prices and productSns arrays and idTable are indexed by unit, where
 * 1 is month and 2 is year. The step buttons keep the counts within 1–11 months or 1–3 years. The
 * buy button checks the count again for the selected card and sends MeBuyVipIn, whose total is the
 * count times the stored integer price.
 */
package com.dranonia.fabao.me.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.fabao.me.api.MeApi;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.entity.me.MeBuyVipAdsOut;
import com.dranonia.fabao.order.entity.me.MeBuyVipIn;
import com.dranonia.fabao.order.entity.me.MeVipDetailListIn;
import com.dranonia.fabao.order.entity.me.MeVipDetailListOut;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

/**
 * @ClassName: MeJoinMemberActivity
 * @Description: 我要升级VIP
 * 
 */
public class MeJoinMemberActivity extends BaseActivity {

	/**
	 * Read by showVipInfo and showVipPrice, so it must be set before showVipInfo is called.
	 */
	MeVipDetailListOut vipDetail;

	// 广告条
	private ImageButton banner;
	/**
	 * 提示信息：您已升级为VIP会员 去查看
	 */
	private TextView memberStatusView;
	/**
	 * 到期时间
	 */
	private TextView endTime;
	/**
	 * 月卡模块
	 */
	private View monthFeeView;
	/**
	 * 年卡模块
	 */
	private View yearFeeView;
	/**
	 * 月卡选中按钮
	 */
	private ImageButton monthSelectButton;

	/**
	 * 月卡文字VIP
	 */
	private TextView monthVipText;

	/**
	 * 月卡模块的原价
	 */
	private LinearLayout monthOldFeeLayout;
	/**
	 * Shows the original price with strike-through when a promotion is active.
	 */
	private TextView monthOldFee;
	/**
	 * 当前价格
	 */
	private TextView monthCurrentFee;
	/**
	 * 月卡个数-
	 */
	private ImageButton monthMinusButton;
	/**
	 * 月卡个数
	 */
	private EditText monthCountView;
	/**
	 * 月卡个数+
	 */
	private ImageButton monthPlusButton;

	/**
	 * 年卡选中按钮
	 */
	private ImageButton yearSelectButton;

	/**
	 * 年卡文字VIP
	 */
	private TextView yearVipText;

	/**
	 * 年卡原价
	 */
	private LinearLayout yearOldFeeLayout;
	private TextView yearOldFee;
	/**
	 * 年卡当前价格
	 */
	private TextView yearCurrentFee;
	/**
	 * 年卡个数-
	 */
	private ImageButton yearMinusButton;
	/**
	 * 年卡个数
	 */
	private EditText yearCountView;
	/**
	 * 年卡个数+
	 */
	private ImageButton yearPlusButton;

	/**
	 * 立即购买
	 */
	private Button buyButton;

	/**
	 * 0表示不选中，1-月卡，2-年卡
	 */
	private int cardType = 0;
	/**
	 * These are constant variables, so they can serve as case labels; they also index prices and
	 * productSns directly.
	 */
	private final int monthCardType = 1;
	private final int yearCardType = 2;

	/**
	 * 月卡个数
	 */
	private int monthNum = 1;
	/**
	 * 年卡个数
	 */
	private int yearNum = 1;

	/**
	 * Length 3 lets units 1 and 2 index directly; showVipPrice never writes slot 0.
	 */
	private String[] productSns = new String[3];
	private int[] prices = new int[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.me_join_member_activity);

		initViews();
		loadData();
		initListeners();
	}

	private void initViews() {

		MeUtils.setTitleResAndBack(this, R.string.service_for_member);

		banner = (ImageButton) findViewById(R.id.me_join_member_banner);
		memberStatusView = (TextView) findViewById(R.id.member_status);
		endTime = (TextView) findViewById(R.id.end_time);

		monthFeeView = findViewById(R.id.month_fee);
		yearFeeView = findViewById(R.id.year_fee);

		// Both panels contain the same child ids, so each lookup is scoped to its panel. An
		// activity-wide findViewById would return the first match for both.
		monthSelectButton = (ImageButton) monthFeeView
				.findViewById(R.id.select_botton);
		monthVipText = (TextView) monthFeeView.findViewById(R.id.vip_text);
		monthOldFeeLayout = (LinearLayout) monthFeeView
				.findViewById(R.id.old_fee_layout);
		monthOldFee = (TextView) monthFeeView.findViewById(R.id.old_fee);
		monthCurrentFee = (TextView) monthFeeView
				.findViewById(R.id.current_fee);
		monthMinusButton = (ImageButton) monthFeeView
				.findViewById(R.id.bt_minus);
		monthCountView = (EditText) monthFeeView.findViewById(R.id.et_count);
		monthPlusButton = (ImageButton) monthFeeView.findViewById(R.id.bt_plus);

		yearSelectButton = (ImageButton) yearFeeView
				.findViewById(R.id.select_botton);
		yearVipText = (TextView) yearFeeView.findViewById(R.id.vip_text);
		yearOldFeeLayout = (LinearLayout) yearFeeView
				.findViewById(R.id.old_fee_layout);
		yearOldFee = (TextView) yearFeeView.findViewById(R.id.old_fee);
		yearCurrentFee = (TextView) yearFeeView.findViewById(R.id.current_fee);
		yearMinusButton = (ImageButton) yearFeeView
				.findViewById(R.id.bt_minus);
		yearCountView = (EditText) yearFeeView.findViewById(R.id.et_count);
		yearPlusButton = (ImageButton) yearFeeView.findViewById(R.id.bt_plus);

		buyButton = (Button) findViewById(R.id.me_bt_button_model);

		yearVipText.setText(R.string.year_card);
		monthVipText.setText(R.string.month_vip);

		buyButton.setText(R.string.buy_imm);

		monthCountView.setText(String.valueOf(monthNum));
		yearCountView.setText(String.valueOf(yearNum));

		// This sets cardType to 1. Later calls to selectCard pass only 1 or 2.
		selectCard(monthCardType);
	}

	private void initListeners() {
		monthSelectButton.setOnClickListener(new CardSelectListener(
				monthCardType));
		yearSelectButton
				.setOnClickListener(new CardSelectListener(yearCardType));

		monthMinusButton.setOnClickListener(new MonthStepListener(
				"month_bt_minus"));
		monthPlusButton.setOnClickListener(new MonthStepListener(
				"month_bt_plus"));

		yearMinusButton.setOnClickListener(new YearStepListener("year_bt_minus"));
		yearPlusButton.setOnClickListener(new YearStepListener("year_bt_plus"));

		buyButton.setOnClickListener(new BuyVipClickListener());
	}

	class CardSelectListener implements View.OnClickListener {
		/**
		 * This field shadows the outer cardType; onClick passes it to selectCard, which updates
		 * the outer one.
		 */
		int cardType;

		public CardSelectListener(int cardType) {
			this.cardType = cardType;
		}

		@Override
		public void onClick(View v) {

			selectCard(cardType);
		}

	}

	class MonthStepListener implements View.OnClickListener {

		private String action;

		public MonthStepListener(String action) {
			this.action = action;
		}

		@Override
		public void onClick(View v) {

			// The count is read from the text field, so a typed value is stepped from. An empty
			// field leaves monthNum unchanged.
			String count = monthCountView.getText().toString().trim();

			if (TextUtils.isEmpty(count)) {
				return;
			}
			monthNum = Integer.parseInt(count);

			// Any action other than "month_bt_minus" counts as plus.
			if (action.equals("month_bt_minus")) {
				if (monthNum > 1) {
					monthNum--;
					monthCountView.setText(String.valueOf(monthNum));
				}
			} else {
				// Plus stops at 11: 10 becomes 11, and at 11 a toast is shown and the value stays.
				// Minus stops at 1.
				if (monthNum < 11) {
					monthNum++;
					monthCountView.setText(String.valueOf(monthNum));

				} else
					ToastUtil.showReusableToast(MeJoinMemberActivity.this,
							getResources().getString(R.string.month_max_11));
			}
		}
	}

	class YearStepListener implements View.OnClickListener {

		private String action;

		public YearStepListener(String action) {
			this.action = action;
		}

		@Override
		public void onClick(View v) {

			String countString = yearCountView.getText().toString().trim();

			if (TextUtils.isEmpty(countString)) {
				return;
			}
			yearNum = Integer.parseInt(countString);

			if (action.equals("year_bt_minus")) {
				if (yearNum > 1) {
					yearNum--;
					yearCountView.setText(String.valueOf(yearNum));
				}
			} else {
				// Same stepping as the month card, with a cap of 3: 2 becomes 3, and 3 shows a
				// toast.
				if (yearNum < 3) {
					yearNum++;
					yearCountView.setText(String.valueOf(yearNum));
				} else {
					ToastUtil.showReusableToast(MeJoinMemberActivity.this,
							getResources().getString(R.string.year_max_3));
				}
			}
		}

	}

	class BuyVipClickListener implements View.OnClickListener {
		final MeJoinMemberActivity activity = MeJoinMemberActivity.this;

		@Override
		public void onClick(View v) {

			// Stays 0 when cardType is neither card type.
			int card_count = 0;

			switch (cardType) {
			case monthCardType:
				String monthCount = monthCountView.getText().toString().trim();
				// an empty count field falls into the range check below
				card_count = TextUtils.isEmpty(monthCount) ? 0 : Integer
						.parseInt(monthCount);

				// An empty field gives 0 and fails here, as do "0" and "12"; "11" passes.
				if (card_count < 1 || card_count > 11) {
					ToastUtil.showReusableToast(MeJoinMemberActivity.this,
							"月卡购买份数只能在1到11之间");
					return;
				}
				break;

			case yearCardType:
				String yearCount = yearCountView.getText().toString().trim();
				card_count = TextUtils.isEmpty(yearCount) ? 0 : Integer
						.parseInt(yearCount);

				if (card_count < 1 || card_count > 3) {
					ToastUtil.showReusableToast(MeJoinMemberActivity.this,
							"年卡购买份数只能在1到3之间");
					return;
				}
				break;

			default:
				break;
			}

			final MeBuyVipIn meBuyVipIn = new MeBuyVipIn();

			meBuyVipIn.cardType = cardType;
			meBuyVipIn.num = card_count;
			meBuyVipIn.productSn = productSns[cardType];
			// The total is the count times the stored integer price, e.g. 3 month cards at 30 give
			// 90. The prices were truncated when stored, so 29.9 became 29.
			meBuyVipIn.vipPrice = card_count * prices[cardType];

			// `this` here is the click listener, not the activity.
			new MeApi(MeJoinMemberActivity.this).buyVip(meBuyVipIn,
					new BuyVipCallback(this, meBuyVipIn));

		}
	}

	private void loadData() {
		// 获取广告图片
		new MeApi(this).getAds(new JoinMemberVipAdsCallback(this));
		MeVipDetailListIn meVipDetailListIn = new MeVipDetailListIn();
		new MeApi(this).getVipDetailList(meVipDetailListIn,
				new VipDetailListCallback(this));
	}

	/**
	 * Uses only the first advertisement, so the Advertisement list must have at least one entry.
	 */
	protected void showAds(MeBuyVipAdsOut adsOut) {
		ImageLoader.getInstance().displayImage(
				adsOut.Advertisement.get(0).image_url, banner,
				MeUtils.fadeOptions());
		banner.setOnClickListener(new AdClickListener(this, adsOut));
	}

	/**
	 * vip会员的时候把提示信息和个人中心联系起来
	 */
	final void showVipInfo() {

		// Each VipInfo fills the slot named by its vipUnit, so a later entry with the same unit
		// overwrites an earlier one.
		for (int i = 0; i < vipDetail.vipInfo.size(); i++) {
			MeVipDetailListOut.VipInfo vipInfo = vipDetail.vipInfo.get(i);
			showVipPrice(vipInfo.vipUnit, vipInfo);
		}
		// Only isVip == 1 shows the status line with its link-styled text and CouponClickListener.
		if (vipDetail.isVip == 1) {
			memberStatusView.setVisibility(View.VISIBLE);
			memberStatusView
					.setText(Html
							.fromHtml("您已升级为示例VIP会员  "
									+ "<font  color=blue><u>去查看</u></font>"));
			memberStatusView.setOnClickListener(new CouponClickListener(this));
		}
	}

	private void showVipPrice(int monthOrYear, final MeVipDetailListOut.VipInfo vipInfo) {

		// Indexed by vipUnit: slots 0 and 1 both point at the month views, and slot 2 points at
		// the year views.
		TextView btn_vip_old_price[] = { monthOldFee, monthOldFee, yearOldFee };
		TextView btn_vip_current_price[] = { monthCurrentFee, monthCurrentFee,
				yearCurrentFee };

		// Unit 0 skips the prices, but its free-service rows are still filled below from idTable
		// row 0.
		if (monthOrYear != 0) {

			// Pattern ".00" always gives two decimals and no required integer digit: 12.5 gives
			// "12.50" and 0.5 gives ".50".
			DecimalFormat formatter = new DecimalFormat(".00");
			// 只要开启了活动优惠，那么肯定有原价
			// 活动开始 && 处于活动时间
			if (vipDetail.isAction == 1 && vipDetail.isBefore == 1) {
				// Both old-price layouts are shown together, whichever unit is being filled.
				monthOldFeeLayout.setVisibility(View.VISIBLE);
				yearOldFeeLayout.setVisibility(View.VISIBLE);
				// 价格数字的转换
				btn_vip_old_price[monthOrYear].setText(formatter
						.format(vipInfo.vipPrice));
				// The OR keeps the paint's existing flags and adds strike-through.
				btn_vip_old_price[monthOrYear].getPaint().setFlags(
						btn_vip_old_price[monthOrYear].getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

				btn_vip_current_price[monthOrYear].setText("￥"
						+ formatter.format(vipInfo.vipDiscountPrice));
				// The cast drops the fraction; this integer is the one used for the purchase
				// total.
				prices[monthOrYear] = (int) vipInfo.vipDiscountPrice;
			} else {
				btn_vip_current_price[monthOrYear].setText("￥"
						+ formatter.format(vipInfo.vipPrice));
				prices[monthOrYear] = (int) vipInfo.vipPrice;
			}

			productSns[monthOrYear] = vipInfo.productSn;
		}
		// The consult value fills row 0 and the writ value fills row 1.
		showFreeInfo(monthOrYear, 0, vipInfo.freeInfo.consult);
		showFreeInfo(monthOrYear, 1, vipInfo.freeInfo.writ);
	}

	private int[] card0TitleIds = { R.id.c0t1, R.id.c0t4 };
	private int[] card0PriceIds = { R.id.c0p1, R.id.c0p4 };

	private int[] card1TitleIds = { R.id.c1t1, R.id.c1t4 };
	private int[] card1PriceIds = { R.id.c1p1, R.id.c1p4 };

	private int[] card2TitleIds = { R.id.c2t1, R.id.c2t4 };
	private int[] card2PriceIds = { R.id.c2p1, R.id.c2p4 };

	/**
	 * Indexed as [unit][0 titles, 1 prices][row]; for example idTable[2][1][0] is c2p1.
	 */
	private int[][][] idTable = { { card0TitleIds, card0PriceIds },
			{ card1TitleIds, card1PriceIds }, { card2TitleIds, card2PriceIds } };

	/**
	 * 0:咨询 1:文书
	 */
	private void showFreeInfo(int monthOrYear, int row, String string)
			throws NumberFormatException {

		TextView freeTitle = (TextView) findViewById(idTable[monthOrYear][0][row]);
		TextView freePrice = (TextView) findViewById(idTable[monthOrYear][1][row]);

		// The string must contain '-'; otherwise indexOf returns -1 and substring throws. For
		// "5-3", data is "5" and the unit is "3", so the title shows 5 and the price shows the
		// month unit. "0-1" hides the title and shows have_no.
		String data = string.substring(0, string.indexOf("-"));
		// Only the last character is taken, so the unit code must be a single digit.
		Character chars = string.charAt(string.length() - 1);
		String subString = new StringBuilder().append(chars).toString();

		if (data.equals("0")) {
			freeTitle.setVisibility(View.GONE);
			freePrice.setText(R.string.have_no);
		} else {
			freeTitle.setText(data);
			freePrice.setText(getUnitName(subString));
		}
	}

	/**
	 * 1:每天 2：每周 3:每月 4:每年
	 */
	public String getUnitName(String unit) {
		// A code outside 1–4 returns the empty string.
		String timeUnit = "";
		// 1:每天 2：每周 3:每月 4:每年
		if (unit.equals("1"))
			timeUnit = getResources().getString(R.string.day);

		if (unit.equals("2"))
			timeUnit = getResources().getString(R.string.week);

		if (unit.equals("3"))
			timeUnit = getResources().getString(R.string.month);

		if (unit.equals("4"))
			timeUnit = getResources().getString(R.string.year);

		return timeUnit;
	}

	/**
	 * Values other than the two card types leave the selection unchanged.
	 */
	private void selectCard(int cardType) {
		switch (cardType) {
		case monthCardType:
			selectMonthCard();
			break;
		case yearCardType:
			selectYearCard();
			break;
		default:
			break;
		}
	}

	/**
	 * Disables the month steppers and enables the year ones, so the step buttons change only the
	 * selected card's count.
	 */
	private void selectYearCard() {
		cardType = yearCardType;

		yearSelectButton.setImageResource(R.drawable.selected_btn);
		monthSelectButton.setImageResource(R.drawable.unselected_btn);

		monthMinusButton.setEnabled(false);
		monthPlusButton.setEnabled(false);

		yearMinusButton.setEnabled(true);
		yearPlusButton.setEnabled(true);
	}

	/**
	 * Mirrors selectYearCard: the month steppers are enabled and the year steppers disabled.
	 */
	private void selectMonthCard() {
		cardType = monthCardType;
		monthSelectButton.setImageResource(R.drawable.selected_btn);
		yearSelectButton.setImageResource(R.drawable.unselected_btn);

		monthMinusButton.setEnabled(true);
		monthPlusButton.setEnabled(true);

		yearMinusButton.setEnabled(false);
		yearPlusButton.setEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		int resultCode = MeUtils.resultCode;
	}

}
