/*
 * Shows an income record list built from fixed arrays in this class: three rows giving a case
 * type, order number, date and income amount. Each row becomes a map that a SimpleAdapter binds to
 * the pay-and-recharge list item layout inside a pull-to-refresh list.
 */
package com.dranonia.fabao.me.activity;

import android.os.Bundle;
import android.widget.SimpleAdapter;

import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeBussinessIncomeRecordActivity extends BaseActivity {
    
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.me_bussiness_income_record_activity);
	initTitle();
	initList();
}

private void initTitle()
{
	MeUtils.setTitleResAndBack(this, R.string.income_list);
}

private void initList()
{
	 String[] types = new String[]{"离婚财产分割","子女抚养权纠纷","房产重复税收诉讼"};
	 String[] orderNos = new String[]{"100034260","100034345","100034678"};
	 String[] incomes = new String[]{"50","20","90"};
	 String[] dates = new String[]{"2015-03-05","2015-03-25","2015-06-05"};
	 
	 List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	 Map<String, Object> map ;
	 // These are parallel arrays indexed by i, so orderNos, dates and incomes must each be at
	 // least as long as types.
	 for(int i = 0;i < types.length;i++)
	 {
		   map = new HashMap<String, Object>();
	       map.put("types",types[i]);
	       // The order number gets the prefix "订单编号:", and the income gets a leading "+"; for
	       // example, "50" is displayed as "+50".
	       map.put("orderNOs", "订单编号:"+orderNos[i]);
	       map.put("dates", dates[i]);
	       map.put("incomes", "+"+incomes[i]);
		   data.add(map);
	 }
		 
		 
	       
	       
	       // The keys map to view ids by position: types to type, orderNOs to overage, dates to
	       // date and incomes to recharge_amount.
	       SimpleAdapter adapter = new SimpleAdapter(this,data,R.layout.me_pay_and_recharge_list_item,
	    		   new String[]{"types","orderNOs","dates","incomes"}, new int[]{R.id.type,R.id.overage,R.id.date,R.id.recharge_amount});
	    		   
	       PullToRefreshListView pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.law_aid_listview);
	       pullToRefreshListView.setAdapter(adapter);
}
}
