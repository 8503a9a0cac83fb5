/*
 * Sets up the law-aid score list and starts its first load. The paging fields, record rows and
 * adapter are package-visible for the scroll listener and load callback, which both receive this
 * activity.
 */
package com.dranonia.fabao.me.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.me.wallet.PayRecordQuery;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The law-aid score records (score type 1), a page at a time as the list scrolls.
 */
public class MeLawAidScoreActivity extends BaseActivity {
	int startIndex = 0;
	int pageCount = 0;
	List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
	SimpleAdapter adapter;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_law_aid_score_activity);
		MeUtils.setTitleResAndBack(this, R.string.law_aid_score);
		listView = (ListView) findViewById(R.id.law_aid_list);
		listView.setOnScrollListener(new LawAidScoreScrollListener(this));
		// The first load is requested as soon as the list and its scroll listener are set up,
		// before any scrolling.
		new PayRecordQuery().loadRecords(this, 2, 0, 1, new LawAidScoreLoadCallback(this));
	}
}
