/*
 * Resolves the contact for the peer id from the in-memory contact manager, then the database, and
 * falls back to a blank entity carrying only the id, so the views can always be filled.
 * showContact paints name, sex, description, avatar and the friend buttons; the lawyer section
 * stays hidden until refreshLawyerViews is called, after a lawyer-info request made for unknown or
 * lawyer peers. onClick dispatches each tappable view by id, and onDestroy queues a save task on
 * TaskExecutor before the activity is torn down.
 */
package com.dranonia.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.fabao.order.entity.me.MeLawyerUserInfoOut;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.thread.TaskExecutor;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.imservice.callback.ContactDataManager;
import com.dranonia.im.imservice.callback.FriendService;
import com.dranonia.im.session.ChatNavigator;
import com.dranonia.im.session.DensityUtils;
import com.dranonia.im.session.DisplayOptions;
import com.dranonia.im.session.UserSession;
import com.dranonia.im.ui.callback.LawyerInfoLoader;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用户资料（USERINFO_PEERID）。律师另从 userInfo 取执业信息和评分，可查看评价；好友可发消息、改备注、删除，
 * 非好友可加好友。离开时把改动存回数据库（SaveUserInfoTask）。
 */
public class UserInfoDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set outside the shown methods; onClick reads its evaluate totals when the review link is
	 * tapped, so it must be filled in by then.
	 */
	MeLawyerUserInfoOut lawyerInfo;
	UserEntity userPersonal;
	ContactEntity2 contactEntity;
	/**
	 * Relative avatar path last given to setHeadImage; the portrait viewer gets it joined to the
	 * server base URL.
	 */
	String avatarUrl;
	boolean modified = false;
	String descPrefix = "简介：";
	TextView nameView, sexView, skillView, areaView, certView, descView, officeView, workYearsView, scoreView,
			lookEvaluateView;
	private ImageView headView;
	private LinearLayout ratingBarLayout;
	private int peerId;
	/**
	 * True when the viewed peer is the logged-in user; showContact then hides every friend action.
	 */
	private boolean isSelf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_detail);
		// Without the extra the id is 0, and every lookup below runs for id 0.
		peerId = getIntent().getIntExtra("USERINFO_PEERID", 0);
		isSelf = peerId == UserSession.getInstance().getLoginInfo().getUserId();
		contactEntity = ContactDataManager.getInstance().findContact(peerId);
		if (contactEntity == null) {
			// The database is asked only when the contact manager has no entry for this peer.
			contactEntity = DBInterface.getInstance().getUserById(peerId);
		}
		// known is fixed before the blank entity is made, so it still tells whether either source
		// had the peer; it later decides whether lawyer info is fetched.
		boolean known = contactEntity != null;
		if (!known) {
			contactEntity = new ContactEntity2();
			contactEntity.setUserId(peerId);
			contactEntity.setPeerId(peerId);
		}
		// An empty name instead of null, so later code gets a string even for a blank entity.
		if (contactEntity.getName() == null) {
			contactEntity.setName("");
		}
		// Personal data comes from a separate lookup; a fresh UserEntity holding only the id is
		// used when the database has none.
		userPersonal = DBInterface.getInstance().getUserPersonal(peerId);
		if (userPersonal == null) {
			userPersonal = new UserEntity();
			userPersonal.setUserId(peerId);
		}
		if (userPersonal.getSkill() == null) {
			userPersonal.setSkill("");
		}
		initViews();
		showContact();
		// An unknown peer may still be a lawyer, so the request is made for it as well as for
		// peers whose user type marks them as lawyers.
		if (!known || isLawyer()) {
			LawyerInfoLoader.getInstance().loadLawyerInfo(this, peerId + "", 0, new LawyerInfoCallback(this));
		}
	}

	private boolean isLawyer() {
		// User type 2 or above counts as a lawyer; a null type does not.
		Number type = contactEntity.getUserType();
		return type != null && type.intValue() >= 2;
	}

	private boolean isFriend() {
		// Friend type 3 or above counts as a friend; a null type means not a friend.
		Number type = contactEntity.getFriendType();
		return type != null && type.intValue() >= 3;
	}

	/**
	 * Must run before showContact, which writes into the views found here.
	 */
	private void initViews() {
		((TextView) findViewById(R.id.chart_title)).setText(R.string.userinfo_title);
		findViewById(R.id.chart_save).setVisibility(View.GONE);
		findViewById(R.id.iv_goback).setOnClickListener(this);
		headView = (ImageView) findViewById(R.id.iv_user_head);
		headView.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.tv_user_name);
		sexView = (TextView) findViewById(R.id.tv_user_sex);
		skillView = (TextView) findViewById(R.id.tv_user_skill);
		areaView = (TextView) findViewById(R.id.tv_user_area);
		certView = (TextView) findViewById(R.id.tv_user_cert);
		descView = (TextView) findViewById(R.id.tv_user_desc);
		officeView = (TextView) findViewById(R.id.tv_user_office);
		workYearsView = (TextView) findViewById(R.id.tv_user_workyears);
		scoreView = (TextView) findViewById(R.id.tv_user_score);
		lookEvaluateView = (TextView) findViewById(R.id.tv_look_evaluate);
		ratingBarLayout = (LinearLayout) findViewById(R.id.ll_ratingbar);
		findViewById(R.id.btn_add_friend).setOnClickListener(this);
		findViewById(R.id.btn_send_message).setOnClickListener(this);
		findViewById(R.id.btn_delete_friend).setOnClickListener(this);
		findViewById(R.id.rl_remark).setOnClickListener(this);
	}

	private void showContact() {
		// A non-empty remark wins over the name; a null or empty remark falls back to the name,
		// which onCreate made non-null.
		String name = !TextUtils.isEmpty(contactEntity.getRemark()) ? contactEntity.getRemark()
				: contactEntity.getName();
		nameView.setText(name);
		// Only sex code 1 shows male; every other value shows female.
		sexView.setText(contactEntity.getSex() == 1 ? "男" : "女");
		descView.setText(descPrefix + (contactEntity.getDesc() == null ? "" : contactEntity.getDesc()));
		((TextView) findViewById(R.id.tv_user_remark)).setText(contactEntity.getRemark());
		setHeadImage(contactEntity.getAvatar());
		// Hidden on each call; only refreshLawyerViews shows it again.
		findViewById(R.id.ll_lawyer_info).setVisibility(View.GONE);
		boolean friend = isFriend();
		// Add shows only for another user who is not a friend; message, delete and remark show
		// only for another user who is a friend, so on the user's own profile all four are hidden.
		findViewById(R.id.btn_add_friend).setVisibility(!isSelf && !friend ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_send_message).setVisibility(!isSelf && friend ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_delete_friend).setVisibility(!isSelf && friend ? View.VISIBLE : View.GONE);
		findViewById(R.id.rl_remark).setVisibility(!isSelf && friend ? View.VISIBLE : View.GONE);
	}

	/** 律师信息到达：显示执业信息区域 */
	void refreshLawyerViews() {
		findViewById(R.id.ll_lawyer_info).setVisibility(View.VISIBLE);
	}

	void setHeadImage(String avatar) {
		avatarUrl = avatar;
		// Only the relative path is kept, so onClick can rebuild the same full URL for the
		// portrait viewer.
		ImageLoader.getInstance().displayImage(ServerConfig.AVATAR_BASE_URL + avatar, headView,
				DisplayOptions.getInstance().getAvatarOptions());
	}

	String formatSkills(String[] skills) {
		// Joins skills with the Chinese enumeration comma, e.g. {"civil", "labor"} gives
		// "civil、labor".
		return TextUtils.join("、", skills);
	}

	/** 五颗星：整数部分为满星，小数四舍五入进一为半星 */
	void showRating(double score) {
		// Cleared first so repeated calls do not stack more than five stars.
		ratingBarLayout.removeAllViews();
		DensityUtils du = DensityUtils.getInstance(this);
		// Each star is 18 dp square with 5 dp of right padding, converted to pixels for this
		// screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(du.dpToPx(18), du.dpToPx(18));
		int rating = (int) score;
		// remainder is 1 when the fraction is at least one half, else 0. Example: 3.6 gives rating
		// 3 and (int) 4.1 - 3 = 1, so stars 1-3 full, 4 half, 5 empty; 3.4 gives three full and
		// two empty.
		int remainder = (int) (score + 0.5) - rating;
		for (int i = 1; i <= 5; i++) {
			ImageView star = new ImageView(this);
			star.setPadding(0, 0, du.dpToPx(5), 0);
			star.setImageResource(rating >= i ? R.drawable.rating_small_full
					: remainder + rating >= i ? R.drawable.rating_small_half : R.drawable.rating_small_empty);
			ratingBarLayout.addView(star, params);
		}
	}

	@Override
	public void onClick(View v) {
		// Read up front but used only by the delete case.
		int loginId = UserSession.getInstance().getLoginInfo().getUserId();
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;
		case R.id.iv_user_head:
			Intent portrait = new Intent(this, DetailPortraitActivity.class);
			portrait.putExtra("key_avatar_url", ServerConfig.AVATAR_BASE_URL + avatarUrl);
			startActivity(portrait);
			break;
		case R.id.tv_look_evaluate:
			Intent evaluate = new Intent(this, LawyerEvaluateActivity.class);
			evaluate.putExtra("TO_ID", peerId);
			// Reads the totals from lawyerInfo, which must already be loaded.
			evaluate.putExtra("totleScore", lawyerInfo.userInfo.evaluate.totleScore);
			evaluate.putExtra("totleAdditude", lawyerInfo.userInfo.evaluate.totleAdditude);
			evaluate.putExtra("totleEfficiency", lawyerInfo.userInfo.evaluate.totleEfficiency);
			evaluate.putExtra("totleLevel", lawyerInfo.userInfo.evaluate.totleLevel);
			startActivity(evaluate);
			break;
		case R.id.btn_add_friend:
			String myName = UserSession.getInstance().getLoginInfo().getNickName();
			// The request text is a string resource formatted with the logged-in user's nickname.
			FriendService.getInstance().addFriend(peerId, getString(R.string.add_friend_reason, myName));
			break;
		case R.id.btn_send_message:
			ChatNavigator.openChat(this, ChatNavigator.singleSessionKey(peerId));
			break;
		case R.id.rl_remark:
			Intent remark = new Intent(this, EditFriendRemarkActivity.class);
			remark.putExtra("peerid", peerId);
			// EMPTY_REMARK is sent in place of a null or empty remark, so the edit screen never
			// receives an empty string.
			remark.putExtra("remark", TextUtils.isEmpty(contactEntity.getRemark()) ? EditFriendRemarkActivity.EMPTY_REMARK
					: contactEntity.getRemark());
			remark.putExtra("type", 0);
			startActivity(remark);
			break;
		case R.id.btn_delete_friend:
			// Sends the deletion with both ids, then closes the screen right after the call
			// returns.
			FriendService.getInstance().deleteFriend(loginId, peerId);
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Queued before super.onDestroy with this activity, so the task is built while the fields
		// still hold the screen's current data.
		TaskExecutor.getInstance().execute(new SaveUserInfoTask(this));
		super.onDestroy();
	}
}
