/*
 * Shows the user's invite code, invitation totals and invitee list. The invite code is the
 * logged-in user's id: it is displayed, copied to the clipboard by one button and added to a share
 * message by another. The invite-rule action opens inviteRuleUrl in FabaoNewActivity only when
 * that URL is set. loadInviteInfo builds the paging parameters once, and fetchInvitees sends the
 * "inviteeInfo" request with them. InviteeListCallback receives each response, and
 * InvitScrollListener watches list scrolling; both are given this activity.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.ShareApiImpl;

import com.dranonia.fabao.home.entity.FabaoNewActivity;
import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MeInvitActivity
 * @Description: 我的邀请
 * 
 */
public class MeInvitActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView inviteCodeView;

	ListView inviteListView;
	List<Map<String, Object>> invitees;
	JSONObject requestParams;
	TextView invitedAmountView;
	TextView totalRewardView;
	private TextView totalAuthRewardView;
	SimpleAdapter inviteAdapter;

	/**
	 * These values are copied into requestParams only in loadInviteInfo, so changing them later
	 * has no effect until requestParams is rebuilt.
	 */
	int startIndex = 0;
	private int pageSize = 10;
	String inviteRuleUrl;

	int pageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_invit_activity);
		initViews();
		loadInviteInfo();
	}

	private void initViews() {

		MeUtils.setTitleResAndBack(this, R.string.myinvit);

		invitedAmountView = (TextView) findViewById(R.id.invited_amount);
		totalRewardView = (TextView) findViewById(R.id.total_reward_amount);
		totalAuthRewardView = (TextView) findViewById(R.id.total_auth_reward_amount);

		View copyView = findViewById(R.id.copy_invit_code);
		copyView.setOnClickListener(this);

		View shareView = findViewById(R.id.share_with_friends);
		shareView.setOnClickListener(this);

		inviteCodeView = (TextView) findViewById(R.id.your_invit);
		// Assumes a logged-in session, since getLoginInfo() is dereferenced directly.
		inviteCodeView.setText(getResources().getString(R.string.myinvit)
				+ "码:" + UserSession.getInstance().getLoginInfo().getUserId());

		inviteListView = (ListView) findViewById(R.id.listview);

		// Starts empty and lives for the whole activity, so pages can be added to the same list.
		invitees = new ArrayList<Map<String, Object>>();

		inviteListView.setOnScrollListener(new InvitScrollListener(this));

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.copy_invit_code:
			// The text-package ClipboardManager holds plain text only.
			ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// The copied text is the bare user id, without the label shown on screen.
			clipboardManager.setText(String.valueOf(UserSession.getInstance()
					.getLoginInfo().getUserId()));
			ToastUtil.showReusableToast(this, getString(R.string.copy_success));
			break;
		case R.id.share_with_friends:
			ShareApiImpl shareApi = new ShareApiImpl();
			// The share body is the invite message, a newline, a label and the user id.
			shareApi.showShare(
					this,
					getString(R.string.share_title),
					"http://m.app.example/",
					getString(R.string.invite_share_msg) + "\n我的邀请码："
							+ UserSession.getInstance().getLoginInfo()
									.getUserId(),
					getString(R.string.logoUrl));
			break;
		case R.id.invite_rule:

			Intent intent = new Intent(this, FabaoNewActivity.class);
			// A null or empty URL makes the click a no-op, and the intent built above is dropped.
			if (TextUtils.isEmpty(inviteRuleUrl)) {
				return;
			}
			intent.putExtra("url", inviteRuleUrl);
			startActivityToBase(intent, false);
			break;
		}
	}

	private void loadInviteInfo() {

		requestParams = new JSONObject();
		try {
			requestParams.put("startIndex", startIndex);
			requestParams.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The first request tells the callback that page 1 is being loaded.
		fetchInvitees(1);
	}

	/**
	 * Reuses the requestParams object built in loadInviteInfo, so loadInviteInfo must run first.
	 * nextPageIndex goes only to the callback, not into the request.
	 */
	final void fetchInvitees(int nextPageIndex) {
		new ApiRequest(this, requestParams, "inviteeInfo", false, true,
				new InviteeListCallback(this, nextPageIndex));
	}

}
