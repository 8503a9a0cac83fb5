/*
 * Builds the "me" tab from the login session and two server calls, and opens the sub-screen of
 * each tapped row. refresh is the single place that fills the views. It runs on view creation,
 * whenever the tab is shown again, and on resume when MeUtils flags a change or the login state
 * differs from what is displayed. The userInfo reply updates the name, VIP and authentication
 * labels and writes the VIP and check values into MeUtils and the session.
 */
package com.dranonia.fabao.me.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.fabao.me.activity.MeAboutActivity;
import com.dranonia.fabao.me.activity.MeAccountSecurity;
import com.dranonia.fabao.me.activity.MeCouponActivityNew;
import com.dranonia.fabao.me.activity.MeCustomerServiceActivity;
import com.dranonia.fabao.me.activity.MeFavoriteActivity;
import com.dranonia.fabao.me.activity.MeInvitActivity;
import com.dranonia.fabao.me.activity.MeJoinMemberActivity;
import com.dranonia.fabao.me.activity.MeLawAidScoreActivity;
import com.dranonia.fabao.me.activity.MeLawyerAnthenticateActivity;
import com.dranonia.fabao.me.activity.MeMyAccount;
import com.dranonia.fabao.me.activity.MeWalletActivity;
import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "me" tab of the main screen: the user's avatar, name, role, VIP and authentication state,
 * and the entries to the account, wallet and the other "me" screens.
 */
public class MeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Parallel to TARGETS: the row at index i opens TARGETS[i], so both arrays must keep the same
	 * order and length, 11 entries each.
	 */
	private static final int[] ROWS = {R.id.me_account, R.id.me_wallet, R.id.me_vip_row, R.id.me_coupon,
			R.id.me_auth, R.id.me_favorite, R.id.me_invite, R.id.me_law_aid, R.id.me_security, R.id.me_service,
			R.id.me_about};
	private static final Class<?>[] TARGETS = {MeMyAccount.class, MeWalletActivity.class,
			MeJoinMemberActivity.class, MeCouponActivityNew.class, MeLawyerAnthenticateActivity.class,
			MeFavoriteActivity.class, MeInvitActivity.class, MeLawAidScoreActivity.class, MeAccountSecurity.class,
			MeCustomerServiceActivity.class, MeAboutActivity.class};

	/**
	 * Null until onCreateView, which is why refresh returns early before then.
	 */
	private View root;
	/** Whether the tab shows a logged-in user; a change of the login state refreshes it. */
	private boolean showsUser;
	TextView nameView, roleView, vipView, authView;
	ImageView avatarView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.me_fragment, container, false);
		nameView = (TextView) root.findViewById(R.id.me_name);
		roleView = (TextView) root.findViewById(R.id.me_role);
		vipView = (TextView) root.findViewById(R.id.me_vip);
		authView = (TextView) root.findViewById(R.id.me_auth_state);
		avatarView = (ImageView) root.findViewById(R.id.me_avatar);
		for (int id : ROWS) {
			root.findViewById(id).setOnClickListener(this);
		}
		// The name is not in ROWS, so tapping it does something only when logged out, where it
		// leads to the login.
		nameView.setOnClickListener(this);
		// Runs after every view is bound, since refresh writes to all of them.
		refresh();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flags are cleared before refresh so the next resume does not refresh again for the
		// same change.
		if (MeUtils.refreshMask != 0 || MeUtils.resultCode != 0 || showsUser != LoginManager.getInstance().isLoggedIn()) {
			MeUtils.refreshMask = 0;
			MeUtils.resultCode = 0;
			refresh();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the tab again always refreshes, without the checks onResume makes.
		if (!hidden) {
			refresh();
		}
	}

	private boolean isLawyer() {
		Short type = UserSession.getInstance().getLoginInfo().getUserType();
		// A null user type counts as not a lawyer.
		return type != null && type >= 2;
	}

	/**
	 * Shows what is known at once, then asks the server for the profile and the wallet. Logged out,
	 * it shows no user: the name row offers the login.
	 */
	public void refresh() {
		if (root == null || getActivity() == null) {
			return;
		}
		// Stored first so onResume can compare it with the live login state.
		showsUser = LoginManager.getInstance().isLoggedIn();
		if (!showsUser) {
			nameView.setText(R.string.to_login);
			roleView.setText("");
			vipView.setText("");
			authView.setText("");
			root.findViewById(R.id.me_auth).setVisibility(View.GONE);
			avatarView.setImageResource(R.drawable.tt_default_user_portrait_corner);
			return;
		}
		UserEntity user = UserSession.getInstance().getLoginInfo();
		// The session's name shows at once, and the userInfo reply below replaces it with
		// userName.
		nameView.setText(user.getMainName());
		roleView.setText(isLawyer() ? R.string.me_role_lawyer : R.string.me_role_user);
		root.findViewById(R.id.me_auth).setVisibility(isLawyer() ? View.VISIBLE : View.GONE);
		MeUtils.showUserAvatar(avatarView);
		JSONObject params = new JSONObject();
		try {
			params.put("guestUid", String.valueOf(user.getUserId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent with no user type and no dialog, so the tab fills in quietly as the reply arrives.
		new ApiRequest(getActivity(), params, "userInfo", false, false, new ApiRequest.ApiCallback() {
			public void onSuccess(int status, int errCode, String message, JSONObject result) {
				showUserInfo(result.optJSONObject("userInfo"));
			}
		});
		new MeUtils().loadMeInfo(getActivity());
	}

	void showUserInfo(JSONObject info) {
		// The reply can arrive after the fragment has left its activity, when getResources would
		// fail.
		if (info == null || getActivity() == null) {
			return;
		}
		nameView.setText(info.optString("userName"));
		MeUtils.pendingCount = info.optInt("userIsvip");
		// Only a userIsvip of 1 shows the VIP label; any other value, including 0 for an absent
		// key, shows the general member text.
		vipView.setText(MeUtils.pendingCount == 1 ? R.string.vip : R.string.general_member_0);
		MeUtils.authStatus = info.optInt("userIscheck");
		UserSession.getInstance().getLoginInfo().setAuthStatus(Short.valueOf((short) MeUtils.authStatus));
		String[] states = getResources().getStringArray(R.array.me_auth_states);
		// The index is clamped into the array: with three states, an authStatus of 5 shows
		// states[2] and -1 shows states[0].
		authView.setText(isLawyer() ? states[Math.max(0, Math.min(states.length - 1, MeUtils.authStatus))] : "");
	}

	@Override
	public void onClick(View v) {
		// logged out, the entries that need the user lead to the login, as the other tabs' entries do
		if (!LoginManager.getInstance().isLoggedIn() && v.getId() != R.id.me_about && v.getId() != R.id.me_service) {
			LoginManager.getInstance().login(getActivity());
			return;
		}
		for (int i = 0; i < ROWS.length; i++) {
			// There is no break, but the ids in ROWS are distinct, so at most one activity starts.
			if (v.getId() == ROWS[i]) {
				startActivity(new Intent(getActivity(), TARGETS[i]));
			}
		}
	}
}
