/*
 * Sets up the forget-payment-password screen. onCreate sets the layout, then initViews adjusts the
 * shared title bar and shows the retired-bank-card view, then loadBankCards builds per-row maps
 * from two parallel arrays and attaches a SimpleAdapter and an item listener to the list.
 * Back-button taps are routed to this activity's onClick.
 */
package com.dranonia.fabao.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 忘记支付密码
 * 
 */
public class MeForgetPayPassWord extends BaseActivity implements
		View.OnClickListener {

	private TextView retiredBankCardView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews and loadBankCards, because both look up their
		// views in it with findViewById.
		setContentView(R.layout.me_listview_3_item_activity);
		initViews();
		loadBankCards();
	}

	private void loadBankCards() {

		// The two arrays are read in parallel by the same index, so bank_cardNo needs at least as
		// many entries as showItemTitle.
		String[] showItemTitle = { "招商银行", "中国银行", "建设银行" };
		String[] bank_cardNo = { "储蓄卡（5588）", "储蓄卡（4554）", "储蓄卡（6116）" };

		ArrayList<Map<String, String>> dataSource = new ArrayList<Map<String, String>>();
		for (int i = 0; i < showItemTitle.length; i++) {
			Map<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("itemTitle", showItemTitle[i]);
			itemMap.put("bank_card_NO", bank_cardNo[i]);
		}
		// The from-keys and to-ids pair by position: "itemTitle" fills item_tilte and
		// "bank_card_NO" fills tilte_content in each row of me_listview_3_item.
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, dataSource,
				R.layout.me_listview_3_item, new String[] { "itemTitle",
						"bank_card_NO" }, new int[] { R.id.item_tilte,
						R.id.tilte_content });

		ListView listView = (ListView) findViewById(R.id.Three_item_listview);
		listView.setAdapter(listItemAdapter);
		// The loop makes the tilte_content view visible in the row views that the ListView holds,
		// one per adapter item.
		int count = listItemAdapter.getCount();
		for (int i = 0; i < count; i++) {
			listView.getChildAt(i).findViewById(R.id.tilte_content)
					.setVisibility(View.VISIBLE);
		}
		listView.setOnItemClickListener(new BankItemClickListener());

	}

	class BankItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	}

	/**
	 * Hides the save action, sends back-button clicks to onClick and makes the retired-bank-card
	 * text visible.
	 */
	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.chart_title);
		titleView
				.setText(getResources().getString(R.string.forget_pay_password));

		View saveView = findViewById(R.id.chart_save);
		saveView.setVisibility(View.GONE);

		View backView = findViewById(R.id.iv_goback);
		backView.setOnClickListener(this);

		retiredBankCardView = (TextView) findViewById(R.id.retied_bank_card);
		retiredBankCardView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {

	}
}
