/*
 * Shows an order home tab whose content depends on the logged-in user's role. Roles 0 and 1 see
 * lineTwo, lineThree and an extra entry, while other roles see lineFour, and roles 2 and 3 also
 * get data fetched by loadWbase. onCreateView reads the user, then initViews finds the views, sets
 * listeners and ends in updateRoleViews, which is public so the role views can be redone. Clicks
 * on the four entry views open their screens directly. The four layout views need a login and auth
 * status 2 before opening GrabOrderActivity, and otherwise run the server check in
 * requestAuthentication; showAuthDialog and showOkDialog build the dialogs for that path.
 */
package com.dranonia.fabao.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.api.callback.OrderApi;
import com.dranonia.api.callback.OrderApi2;
import com.dranonia.config.ActivityHelper;
import com.dranonia.fabao.home.activity.DocumentWritingActivity;
import com.dranonia.fabao.home.activity.GrabOrderActivity;
import com.dranonia.fabao.home.activity.LawsuitActivity;
import com.dranonia.fabao.home.activity.LawyerAttendanceActivity;
import com.dranonia.fabao.home.activity.LegalAdviceActivity;
import com.dranonia.fabao.home.entity.Wbase;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.entity.Authentication;
import com.dranonia.fabao.publics.base.BaseFragment;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.session.UserSession;
import com.dranonia.im.ui.widget.ActionDialog;
import com.dranonia.mfc.R;

public class FabaoOrderFragment extends BaseFragment implements OnClickListener {

	private View rootView;

	private ImageView bannerImage;

	private RelativeLayout attendanceEntry;
	private RelativeLayout legalAdviceEntry;
	private RelativeLayout documentEntry;
	private RelativeLayout lawsuitEntry;

	private RelativeLayout attendanceLayout;
	private RelativeLayout legalAdviceLayout;
	private RelativeLayout documentLayout;
	private RelativeLayout lawsuitLayout;

	private TextView orderNumOneText;
	private TextView orderNumTwoText;
	private TextView orderNumThreeText;
	private TextView orderNumFourText;

	/**
	 * Holds the four count views in order one to four; initViews fills it, and its slots are null
	 * until then.
	 */
	TextView[] orderNumTexts = new TextView[4];

	/**
	 * Set by the layout clicks: 1 for lvshichuqin, 2 for falvzixun, 3 for wenshudaixie and 4 for
	 * daguansi. This order differs from the orderIndex extra each click passes.
	 */
	int selectedIndex = 0;

	private LinearLayout myOrderLayout;

	private LinearLayout lineFour;
	private LinearLayout lineTwo;
	private LinearLayout lineThree;
	private TextView myOrderText;
	private TextView myZhiText;
	private ImageView statusRedDot;
	/**
	 * Reloaded from UserSession by loadWbase and updateRoleViews; the other methods read this
	 * copy.
	 */
	UserEntity currentUser;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fabao_new_tab, container, false);

		// Read before initViews, which uses currentUser for banney1Ll and through updateRoleViews.
		currentUser = UserSession.getInstance().getLoginInfo();
		initViews();
		return rootView;
	}

	/**
	 * Sends a request only for a logged-in user whose role is 2 or 3; anyone else returns without
	 * one. The reply goes to WbaseCallback together with this fragment.
	 */
	public void loadWbase() {
		if (!LoginManager.getInstance().isLogin()) {
			return;
		}
		// Read again because the login may have changed since onCreateView.
		currentUser = UserSession.getInstance().getLoginInfo();
		if (currentUser.getRole().shortValue() != 2
				&& currentUser.getRole().shortValue() != 3) {
			return;
		}
		OrderApi orderApi = new OrderApi(getActivity());
		Wbase api = new Wbase();
		orderApi.getFileUrl(api, new WbaseCallback(this, getActivity()));
	}

	/** The main screen's order refresh: the case counts again. */
	public void refreshOrders() {
		loadWbase();
	}

	/**
	 * Does nothing before initViews has found the dot; GONE also frees the dot's layout space.
	 */
	public void setStatusDotVisible(boolean isVisible) {
		if (statusRedDot != null) {
			if (isVisible) {
				statusRedDot.setVisibility(View.VISIBLE);
			} else {
				statusRedDot.setVisibility(View.GONE);
			}
		}
	}

	private void initViews() {
		
		myOrderText = (TextView) rootView.findViewById(R.id.fabao_my_order);
		myZhiText = (TextView) rootView.findViewById(R.id.fabao_my_zhi);
		statusRedDot = (ImageView) rootView.findViewById(R.id.fabao_status_red);
		myOrderText.setText("我的订单");

		
		// updateBanner sets this image again at the end of initViews.
		bannerImage = (ImageView) rootView.findViewById(R.id.banner1);
		if (UserSession.getInstance().getLoginInfo().getRole().shortValue() != 0
				&& UserSession.getInstance().getLoginInfo().getRole()
						.shortValue() != 1) {
			bannerImage.setImageResource(R.drawable.user_banner);
		} else {
			bannerImage.setImageResource(R.drawable.user_banner);
		}
		bannerImage.setOnClickListener(new RoleBannerClickListener(this));

		myOrderLayout = (LinearLayout) rootView
				.findViewById(R.id.fabao_new_image_order);
		myOrderLayout.setOnClickListener(new OrderEntryClickListener(this));

		LinearLayout banney1Ll = (LinearLayout) rootView
				.findViewById(R.id.fabao_new_image_banney1);
		// Roles other than 0 and 1 do not see this entry, but its click listener is attached
		// either way.
		if (currentUser.getRole().shortValue() != 0
				&& currentUser.getRole().shortValue() != 1) {
			banney1Ll.setVisibility(View.GONE);
		}
		banney1Ll.setOnClickListener(new OrderLayoutClickListener(this));

		lineFour = (LinearLayout) rootView.findViewById(R.id.line4);
		lineTwo = (LinearLayout) rootView.findViewById(R.id.line2);
		lineThree = (LinearLayout) rootView.findViewById(R.id.line3);

		attendanceEntry = (RelativeLayout) rootView.findViewById(R.id.lvshichuqin);
		legalAdviceEntry = (RelativeLayout) rootView.findViewById(R.id.falvzixun);
		documentEntry = (RelativeLayout) rootView.findViewById(R.id.wenshudaixie);
		lawsuitEntry = (RelativeLayout) rootView.findViewById(R.id.daguansi);

		// These four entry views open their screens in onClick without a login check.
		attendanceEntry.setOnClickListener(this);
		legalAdviceEntry.setOnClickListener(this);
		documentEntry.setOnClickListener(this);
		lawsuitEntry.setOnClickListener(this);
		((TextView) rootView.findViewById(R.id.fabao_blod_one)).getPaint()
				.setFakeBoldText(true);
		((TextView) rootView.findViewById(R.id.fabao_blod_two)).getPaint()
				.setFakeBoldText(true);
		((TextView) rootView.findViewById(R.id.fabao_blod_three)).getPaint()
				.setFakeBoldText(true);
		((TextView) rootView.findViewById(R.id.fabao_blod_four)).getPaint()
				.setFakeBoldText(true);

		attendanceLayout = (RelativeLayout) rootView
				.findViewById(R.id.lvshichuqin_layout);
		legalAdviceLayout = (RelativeLayout) rootView
				.findViewById(R.id.falvzixun_layout);
		documentLayout = (RelativeLayout) rootView
				.findViewById(R.id.wenshudaixie_layout);
		lawsuitLayout = (RelativeLayout) rootView.findViewById(R.id.daguansi_layout);

		orderNumOneText = (TextView) rootView.findViewById(R.id.faobao_order_num_one);
		orderNumTwoText = (TextView) rootView.findViewById(R.id.faobao_order_num_two);
		orderNumThreeText = (TextView) rootView
				.findViewById(R.id.faobao_order_num_three);
		orderNumFourText = (TextView) rootView
				.findViewById(R.id.faobao_order_num_four);

		// Indexes 0 to 3 match the views one to four.
		orderNumTexts[0] = orderNumOneText;
		orderNumTexts[1] = orderNumTwoText;
		orderNumTexts[2] = orderNumThreeText;
		orderNumTexts[3] = orderNumFourText;

		// These layout views take the login and authentication path in onClick.
		attendanceLayout.setOnClickListener(this);
		legalAdviceLayout.setOnClickListener(this);
		documentLayout.setOnClickListener(this);
		lawsuitLayout.setOnClickListener(this);

		// Runs last, because it uses lineTwo, lineThree, lineFour and bannerImage found above. A screen
		// made after a login loads a lawyer's counts at once (loadWbase skips a logged-out user).
		updateRoleViews(true);
	}

	/**
	 * Reloads the user first, so the visibility, updateBanner and finishRoleActivities all see the
	 * same role.
	 */
	public void updateRoleViews(boolean isFromLoginActivity) {
		currentUser = UserSession.getInstance().getLoginInfo();
		// Roles other than 0 and 1 see only lineFour. They load counts only when
		// isFromLoginActivity is true.
		if (currentUser.getRole().shortValue() != 0
				&& currentUser.getRole().shortValue() != 1) {
			lineTwo.setVisibility(View.GONE);
			lineThree.setVisibility(View.GONE);
			lineFour.setVisibility(View.VISIBLE);
			if (isFromLoginActivity) {
				loadWbase();
			}
		} else {
			lineTwo.setVisibility(View.VISIBLE);
			lineThree.setVisibility(View.VISIBLE);
			lineFour.setVisibility(View.GONE);
		}
		updateBanner();
		finishRoleActivities();
	}

	/**
	 * For a logged-in user with role 0, 2 or 3, finishes any open LegalAdviceActivity,
	 * LawyerAttendanceActivity, LawsuitActivity and DocumentWritingActivity that ActivityHelper
	 * finds. Users with role 1 and logged-out users keep them. Each lookup is null-checked, since
	 * any of these screens may not be open.
	 */
	private void finishRoleActivities() {

		if (!LoginManager.getInstance().isLogin()) {
			return;
		}
		if (UserSession.getInstance().getLoginInfo().getRole().shortValue() == 0
				|| UserSession.getInstance().getLoginInfo().getRole().shortValue() == 2
				|| UserSession.getInstance().getLoginInfo().getRole().shortValue() == 3) {

			LegalAdviceActivity legalAdviceActivity = ActivityHelper
					.findActivity(LegalAdviceActivity.class);
			if (legalAdviceActivity != null) {
				legalAdviceActivity.finish();
			}

			LawyerAttendanceActivity lawyerAttendanceActivity = ActivityHelper
					.findActivity(LawyerAttendanceActivity.class);
			if (lawyerAttendanceActivity != null) {
				lawyerAttendanceActivity.finish();
			}

			LawsuitActivity lawsuitActivity = ActivityHelper
					.findActivity(LawsuitActivity.class);
			if (lawsuitActivity != null) {
				lawsuitActivity.finish();
			}

			DocumentWritingActivity documentWritingActivity = ActivityHelper
					.findActivity(DocumentWritingActivity.class);
			if (documentWritingActivity != null) {
				documentWritingActivity.finish();
			}
		}
	}

	/**
	 * Reads currentUser as updateRoleViews has just reloaded it.
	 */
	private void updateBanner() {
		if (currentUser.getRole().shortValue() != 2
				&& currentUser.getRole().shortValue() != 3) {
			bannerImage.setImageResource(R.drawable.user_banner);

		} else {
			bannerImage.setImageResource(R.drawable.user_banner);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Entry views start their screens without checking login or authentication.
		case R.id.falvzixun:
			intent = new Intent(getActivity(), LegalAdviceActivity.class);
			startActivity(intent);
			break;
		case R.id.wenshudaixie:
			intent = new Intent(getActivity(), DocumentWritingActivity.class);
			startActivity(intent);
			break;
		case R.id.lvshichuqin:
			intent = new Intent(getActivity(), LawyerAttendanceActivity.class);
			startActivity(intent);
			break;
		case R.id.daguansi:
			intent = new Intent(getActivity(), LawsuitActivity.class);
			startActivity(intent);
			break;
		// Each layout view sends a logged-out user to login. For a logged-in user it records
		// selectedIndex, then opens GrabOrderActivity only when MeUtils.authStatus is 2, and
		// otherwise runs the server check. Here selectedIndex 2 pairs with orderIndex 0.
		case R.id.falvzixun_layout:
			if (LoginManager.getInstance().isLogin()) {
				// Stored before the status check, so it is also set on the authentication path.
				selectedIndex = 2;
				if (MeUtils.authStatus == 2) {
					intent = new Intent(getActivity(), GrabOrderActivity.class);
					// orderIndex values run 0 for falvzixun, 1 for wenshudaixie, 2 for lvshichuqin
					// and 3 for daguansi.
					intent.putExtra("orderIndex", 0);
					startActivity(intent);
				} else {
					requestAuthentication();
				}
			} else {
				LoginManager.getInstance().login(getActivity());
			}
			break;
		case R.id.wenshudaixie_layout:
			if (LoginManager.getInstance().isLogin()) {
				selectedIndex = 3;
				if (MeUtils.authStatus == 2) {
					intent = new Intent(getActivity(), GrabOrderActivity.class);
					intent.putExtra("orderIndex", 1);
					startActivity(intent);
				} else {
					requestAuthentication();
				}
			} else {
				LoginManager.getInstance().login(getActivity());
			}
			break;

		case R.id.lvshichuqin_layout:
			if (LoginManager.getInstance().isLogin()) {
				selectedIndex = 1;
				if (MeUtils.authStatus == 2) {
					intent = new Intent(getActivity(), GrabOrderActivity.class);
					intent.putExtra("orderIndex", 2);
					startActivity(intent);
				} else {
					requestAuthentication();
				}
			} else {
				LoginManager.getInstance().login(getActivity());
			}

			break;
		case R.id.daguansi_layout:
			if (LoginManager.getInstance().isLogin()) {
				selectedIndex = 4;
				if (MeUtils.authStatus == 2) {
					intent = new Intent(getActivity(), GrabOrderActivity.class);
					intent.putExtra("orderIndex", 3);
					startActivity(intent);
				} else {
					requestAuthentication();
				}
			} else {
				LoginManager.getInstance().login(getActivity());
			}

			break;

		}
	}

	/**
	 * Sends the user's id as guestUid to the authentication check, and the reply goes to
	 * AuthCallback together with this fragment.
	 */
	private void requestAuthentication() {

		Authentication api = new Authentication();
		// Reads the session if no user has been stored yet.
		if (currentUser == null) {
			currentUser = UserSession.getInstance().getLoginInfo();
		}
		// Appending "" turns the id into text, so 42 becomes "42".
		api.guestUid = currentUser.getUserId() + "";
		OrderApi2 orderApi = new OrderApi2(getActivity());
		orderApi.checkAuthentication(api, new AuthCallback(this));
	}

	// 弹出去认证dialog
	void showAuthDialog(String content) {
		// The button shows the btn_no string, and the listener is attached after show and given
		// the dialog itself.
		ActionDialog.Builder builder = new ActionDialog.Builder(getActivity());
		builder.setTitle("去认证");
		builder.setButtonText(getString(R.string.btn_no));
		builder.setMessage(content);
		final ActionDialog dialog = builder.create();
		dialog.show();
		dialog.setDialogListener(new AuthDialogListener(this, dialog));
	}

	// 弹出ok dialog
	void showOkDialog(String content) {
		// Built like showAuthDialog, but with no title and with the btn_ok string on the button.
		ActionDialog.Builder builder = new ActionDialog.Builder(getActivity());
		builder.setButtonText(getString(R.string.btn_ok));
		builder.setMessage(content);
		final ActionDialog dialog = builder.create();
		dialog.show();
		dialog.setDialogListener(new ConfirmDialogListener(this, dialog));
	}
}
