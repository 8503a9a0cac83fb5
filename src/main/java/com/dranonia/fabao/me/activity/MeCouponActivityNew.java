/*
 * Loads the user's coupons through MeApi.getCouponInfo with MeCouponNewCallback and shows them in
 * a pull-to-refresh list. showCoupons merges the user's own cases and then the other cases into
 * couponList. It hides the empty-state layout when there is at least one entry and sets a new
 * CouponCardAdapter on the list.
 */
package com.dranonia.fabao.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dranonia.fabao.me.api.MeApi;
import com.dranonia.fabao.me.support.CouponCardAdapter;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.entity.me.MeCouponInfoOut;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MeCouponActivityNew extends BaseActivity {

	private PullToRefreshListView couponListView;
	private LinearLayout noDataLayout;
	private List<MeCouponInfoOut.CaseInfo> couponList = new ArrayList<MeCouponInfoOut.CaseInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_coupon_activity_new);
		// Views are bound first because showCoupons writes to couponListView and noDataLayout.
		initViews();
		loadCoupons();
	}

	private void initViews() {
		MeUtils.setTitleResAndBack(this, R.string.coupon);
		couponListView = (PullToRefreshListView) findViewById(R.id.listview);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		MeUtils meUtils = new MeUtils();
		meUtils.setupListRefresh(couponListView);
	}

	private void loadCoupons() {
		MeApi meApi = new MeApi(this);
		meApi.getCouponInfo(new MeCouponNewCallback(this));
	}

	protected void showCoupons(MeCouponInfoOut meCouponInfoOut) {
		// The list is appended to, not cleared, so each call adds its entries after those already
		// held.
		couponList.addAll(meCouponInfoOut.userFreeCaseInfo);
		couponList.addAll(meCouponInfoOut.otherFreeCaseInfo);
		if (couponList.size() > 0) {
			noDataLayout.setVisibility(View.GONE);
		}
		CouponCardAdapter meAccountInfoCardAdapter = new CouponCardAdapter(this, couponList, R.layout.me_coupon_list_item);
		couponListView.setAdapter(meAccountInfoCardAdapter);
	}

}
