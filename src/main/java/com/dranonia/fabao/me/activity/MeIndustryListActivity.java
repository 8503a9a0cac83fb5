/*
 * Shows a pull-to-refresh list of industry names from the server. initViews sets the title with
 * back navigation and configures refresh through MeUtils, then loadIndustries requests the
 * industry config with IndustryListCallback. fillAdapter reads industries, maps each entry to its
 * industryName and binds an ArrayAdapter. It attaches IndustryItemClickListener only after the
 * adapter is set.
 */
package com.dranonia.fabao.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.dranonia.fabao.me.api.MeApi;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.entity.me.MeIndustryConfigureOut;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class MeIndustryListActivity extends Activity {

	private PullToRefreshListView listView;

	/**
	 * Must be non-null when fillAdapter runs; list order decides row order.
	 */
	List<MeIndustryConfigureOut.IndustryConfig> industries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.me_industrylist_activity_layout);

		initViews();

		loadIndustries();

	}

	private void initViews() {

		MeUtils.setTitleTextAndBack(this, getResources()
				.getString(R.string.industry_chose));

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		MeUtils meUtils = new MeUtils();
		meUtils.setupListRefresh(listView);

	}

	private void bindItemClick() {
		listView.setOnItemClickListener(new IndustryItemClickListener(this));
	}

	private void loadIndustries() {
		new MeApi(this).getIndustryConfig(new IndustryListCallback(this));
	}

	protected void fillAdapter() {

		int length = industries.size();

		// Despite its name, the array holds the names, so row i matches industries.get(i).
		String[] industryIds = new String[length];

		for (int i = 0; i < length; i++) {
			industryIds[i] = industries.get(i).industryName;
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.me_industrylist_item, industryIds);
		listView.setAdapter(adapter);

		bindItemClick();
	}

}
