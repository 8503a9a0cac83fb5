/*
 * Shows the company's invoice details in four label/value rows: bill title, address, receiver and
 * receiver phone. bindViews sets the title and back button, finds the rows and fills the left-hand
 * labels. loadCompanyConfig then asks MeApi for the company configuration through a
 * CompanyConfigCallback. showCompanyConfig writes the returned values into the right-hand texts
 * and only then sets up pull-to-refresh. It uses the fields bound in bindViews, so it depends on
 * bindViews having already run.
 */
package com.dranonia.fabao.me.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.fabao.me.api.MeApi;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.entity.me.MeCompanyConfigOut;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class MeBillInfoActivity extends BaseActivity {

    
	private TextView addressLabel;
    private TextView receiverLabel;
    private TextView receiverPhoneLabel;

    private TextView billTitleText;
    private TextView companyNameText;

    private TextView companyAddressText;
    private TextView receiverNameText;
    private TextView receiverPhoneText;

    private RelativeLayout billTitleLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout receiverLayout;
    private RelativeLayout receiverPhoneLayout;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_bill_info_activity);
		bindViews();
    	loadCompanyConfig();
	}
    
    private void bindViews() {
    	// The title text and back-button handling are delegated to MeUtils.
    	MeUtils.setTitleResAndBack(this, R.string.bill_info);
    	
    	
    	billTitleLayout = (RelativeLayout)findViewById(R.id.bill_title);
    	addressLayout = (RelativeLayout)findViewById(R.id.bill_address);
    	receiverLayout = (RelativeLayout)findViewById(R.id.reciever);
    	receiverPhoneLayout = (RelativeLayout)findViewById(R.id.reciever_phone);
    	
    	// All four rows use the same left_text/right_text ids, so each lookup is scoped to its own
    	// row layout rather than to the activity.
    	billTitleText = (TextView)billTitleLayout.findViewById(R.id.left_text);
    	companyNameText = (TextView)billTitleLayout.findViewById(R.id.right_text);
    	
    	addressLabel = (TextView)addressLayout.findViewById(R.id.left_text);
    	companyAddressText = (TextView)addressLayout.findViewById(R.id.right_text);
    	
    	receiverLabel = (TextView)receiverLayout.findViewById(R.id.left_text);
    	receiverNameText = (TextView)receiverLayout.findViewById(R.id.right_text);
    	
    	
    	receiverPhoneLabel = (TextView)receiverPhoneLayout.findViewById(R.id.left_text);
    	receiverPhoneText = (TextView)receiverPhoneLayout.findViewById(R.id.right_text);

    	billTitleText.setText(R.string.bill_title);
    	addressLabel.setText(R.string.address);
    	receiverLabel.setText(R.string.reciever);
    	receiverPhoneLabel.setText(R.string.reciever_phone);
	}
    
    

    private void loadCompanyConfig() {
    	MeApi meApi = new MeApi(this);
    	// Nothing is displayed here; the callback is given this activity, and the values are put
    	// on screen by showCompanyConfig.
    	meApi.getCompanyConfig(new CompanyConfigCallback(this));
    	
	}
    
    /**
     * Reads out.config directly, so both out and its config must be non-null. Pull-to-refresh is
     * set up only here, after data has arrived.
     */
    protected void showCompanyConfig(MeCompanyConfigOut out) {
    	companyNameText.setText(out.config.companyName);
    	companyAddressText.setText(out.config.companyAddress);
    	receiverNameText.setText(out.config.receiverName);
    	receiverPhoneText.setText(out.config.receiverTel);  	
    	PullToRefreshScrollView mRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.me_bill_scrollview);
    	new MeUtils().setupScrollRefresh(mRefreshScrollView);
    	
	}
   
    
}
