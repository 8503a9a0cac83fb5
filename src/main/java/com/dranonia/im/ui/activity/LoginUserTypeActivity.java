/*
 * Lets the user pick one of three account kinds and returns the choice to the calling activity.
 * The values are personal 0, enterprise 1 and lawyer 2, kept in the shared field userType, which
 * starts at 0. Clicking a card restyles the previously selected card as unselected, stores the new
 * value, then styles the new card as selected. Next returns the launching Intent with a "userType"
 * extra and RESULT_OK; Back leaves with RESULT_CANCELED.
 */
package com.dranonia.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

public class LoginUserTypeActivity extends BaseActivity {

	LinearLayout personalContainer;
	ImageView personalIcon;
	TextView personalTitle;
	TextView personalContent;
	
	LinearLayout enterpriseContainer;
	ImageView enterpriseIcon;
	TextView enterpriseTitle;
	TextView enterpriseContent;
	
	LinearLayout lawyerContainer;
	ImageView lawyerIcon;
	TextView lawyerTitle;
	TextView lawyerContent;
	
	Button nextButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_usertype_select);
		initViews();
	}
	
	private void initViews(){
		personalContainer = (LinearLayout) findViewById(R.id.login_usertype_personal);
		personalIcon = (ImageView) findViewById(R.id.login_usertype_personal_icon);
		personalTitle = (TextView) findViewById(R.id.login_usertype_personal_title);
		personalContent = (TextView) findViewById(R.id.login_usertype_personal_content);
		
		enterpriseContainer = (LinearLayout) findViewById(R.id.login_usertype_enterprise);
		enterpriseIcon = (ImageView) findViewById(R.id.login_usertype_enterprise_icon);
		enterpriseTitle = (TextView) findViewById(R.id.login_usertype_enterprise_title);
		enterpriseContent = (TextView) findViewById(R.id.login_usertype_enterprise_content);
		
		lawyerContainer = (LinearLayout) findViewById(R.id.login_usertype_lawyer);
		lawyerIcon = (ImageView) findViewById(R.id.login_usertype_lawyer_icon);
		lawyerTitle = (TextView) findViewById(R.id.login_usertype_lawyer_title);
		lawyerContent = (TextView) findViewById(R.id.login_usertype_lawyer_content);
		
		nextButton = (Button) findViewById(R.id.login_usertype_next);
		
		/* 初始化监听器 */
		personalContainer.setOnClickListener(new UserTypeClickListener());
		enterpriseContainer.setOnClickListener(new UserTypeClickListener());
		lawyerContainer.setOnClickListener(new UserTypeClickListener());
		nextButton.setOnClickListener(new UserTypeClickListener());
	}
	
	/* 初始化身份 */
	public int userType = 0;
	
	/**
	 * Handles all four clicks by view id; ids that are not matched are ignored.
	 */
	private class UserTypeClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.login_usertype_personal:
				// Must run before userType changes, because it picks which card to reset from the
				// current value. Clicking the already selected card resets it and then restyles
				// it, so it stays selected.
				clearSelection();
				userType = 0;
				refreshSelection();
				break;
			case R.id.login_usertype_enterprise:
				clearSelection();
				userType = 1;
				refreshSelection();
				break;
			case R.id.login_usertype_lawyer:
				clearSelection();
				userType = 2;
				refreshSelection();
				break;
			case R.id.login_usertype_next:
				// Reuses the Intent that started this activity as the result, so extras the caller
				// passed in come back alongside userType.
				Intent data = getIntent();
				data.putExtra("userType", userType);
				LoginUserTypeActivity.this.setResult(Activity.RESULT_OK, data);
				LoginUserTypeActivity.this.finish();
				break;
			default:
				break;
			}
			
		}
		
		/* 刷新选择状态 */
		private void refreshSelection(){
			// Applies the selected background, icon and opaque white text to the card that matches
			// userType.
			switch (userType) {
			case 0:
				personalContainer.setBackgroundResource(R.drawable.login_usertype_checked_selector);
				personalIcon.setImageResource(R.drawable.login_usertype_personal_icon_selected);
				personalTitle.setTextColor(0xFFFFFFFF);
				personalContent.setTextColor(0xFFFFFFFF);
				break;
			case 1:
				enterpriseContainer.setBackgroundResource(R.drawable.login_usertype_checked_selector);
				enterpriseIcon.setImageResource(R.drawable.login_usertype_enterprise_icon_selected);
				enterpriseTitle.setTextColor(0xFFFFFFFF);
				enterpriseContent.setTextColor(0xFFFFFFFF);
				break;
			case 2:
				lawyerContainer.setBackgroundResource(R.drawable.login_usertype_checked_selector);
				lawyerIcon.setImageResource(R.drawable.login_usertype_layer_icon_selected);
				lawyerTitle.setTextColor(0xFFFFFFFF);
				lawyerContent.setTextColor(0xFFFFFFFF);
				break;
			default:
				break;
			}
		}
		/* 清除当前选中 */
		private void clearSelection(){
			// Restores the unselected background and icon, with dark grey titles (0xFF484848) and
			// lighter grey content (0xFF7D7D7D).
			switch (userType) {
			case 0:
				personalContainer.setBackgroundResource(R.drawable.login_usertype_unchecked_selector);
				personalIcon.setImageResource(R.drawable.login_usertype_personal_icon_unselected);
				personalTitle.setTextColor(0xFF484848);
				personalContent.setTextColor(0xFF7D7D7D);
				break;
			case 1:
				enterpriseContainer.setBackgroundResource(R.drawable.login_usertype_unchecked_selector);
				enterpriseIcon.setImageResource(R.drawable.login_usertype_enterprise_icon_unselected);
				enterpriseTitle.setTextColor(0xFF484848);
				enterpriseContent.setTextColor(0xFF7D7D7D);
				break;
			case 2:
				lawyerContainer.setBackgroundResource(R.drawable.login_usertype_unchecked_selector);
				lawyerIcon.setImageResource(R.drawable.login_usertype_layer_icon_unselected);
				lawyerTitle.setTextColor(0xFF484848);
				lawyerContent.setTextColor(0xFF7D7D7D);
				break;
			default:
				break;
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Back finishes with RESULT_CANCELED, so the caller receives no userType.
		super.onBackPressed();
		this.setResult(Activity.RESULT_CANCELED);
		this.finish();
	}
	
	
}
