/*
 * Edits the signed-in user's profile one field at a time. Each row opens a picker or editor for a
 * result, and onActivityResult maps that result to a server key and an infoArray slot. save sends
 * the value; once the server accepts it, save updates the slot, the screen and a preferences file
 * kept per user. Cached values from that file show at once while a fresh userInfo request runs. A
 * new avatar is uploaded first, and its returned URL is saved under userHeadlink.
 */
package com.dranonia.fabao.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.api.callback.UploadApi;
import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.api.CommonMessage;
import com.dranonia.fabao.me.api.MeApi;
import com.dranonia.fabao.me.api.RequestCallback;
import com.dranonia.fabao.me.fragment.MyDialogFragment;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.entity.UploadWeb;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.fabao.publics.logging.FileNameUtil;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.session.UserSession;
import com.dranonia.im.ui.activity.ImageGridActivity;
import com.dranonia.mfc.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My account: avatar, name, description, sex (or a company's industry), region, email, VIP state;
 * each change is saved on the server. Also the way out: log out, which closes the screen.
 */
public class MeMyAccount extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Except for REQ_INDUSTRY, each code is also sent to the opened screen as its whereStartFrom,
	 * and the result comes back under the same code.
	 */
	private static final int REQ_AVATAR = 2010, REQ_NAME = 1, REQ_DESCRIPTION = 2, REQ_SEX = 4, REQ_EMAIL = 6,
			REQ_INDUSTRY = 7;
	/** 0 name, 1 description, 2 phone, 3 industry (company) or sex, 4 province-city, 5 email. */
	String[] infoArray = {"", "", "", "", "", ""};
	int accountType;
	boolean uploadPending;
	AccountDialogHolder accountDialog;
	TextView vipText;
	SharedPreferences.Editor prefsEditor;
	private ImageView avatarView;
	/**
	 * This order must match the infoArray slots, because refreshDisplay pairs them by index.
	 */
	private final int[] valueIds = {R.id.account_name, R.id.account_description, R.id.account_phone,
			R.id.account_sex, R.id.account_location, R.id.account_email};

	/**
	 * A mutable box, so the dialog's listener can be given the holder before the dialog it will
	 * hold is created.
	 */
	static class AccountDialogHolder {
		MyDialogFragment dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_my_account);
		MeUtils.setTitleResAndBack(this, R.string.my_account);
		Short type = UserSession.getInstance().getLoginInfo().getUserType();
		// A null user type counts as 0; only type 1 gets the industry picker in the sex row.
		accountType = type == null ? 0 : type;
		vipText = (TextView) findViewById(R.id.account_vip);
		avatarView = (ImageView) findViewById(R.id.account_avatar);
		int[] rows = {R.id.account_avatar_row, R.id.account_name, R.id.account_description, R.id.account_sex,
				R.id.account_email, R.id.account_logout};
		for (int id : rows) {
			findViewById(id).setOnClickListener(this);
		}
		// The preferences file is named by user id, so each account on the device keeps its own
		// cached profile.
		SharedPreferences sp = getSharedPreferences(UserSession.getInstance().getLoginInfo().getUserId() + "userInfoSp", MODE_PRIVATE);
		for (int i = 0; i < infoArray.length; i++) {
			infoArray[i] = sp.getString("userInfoSp" + i, "");
		}
		refreshDisplay();
		MeUtils.showUserAvatar(avatarView);
		loadAccount();
	}

	private void loadAccount() {
		JSONObject json = MeUtils.addUserParams(new JSONObject(), false);
		try {
			// The user's own id is sent as guestUid, so the profile that is read is the signed-in
			// user's.
			json.put("guestUid", String.valueOf(UserSession.getInstance().getLoginInfo().getUserId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new MeApi(this).requestJson(json.toString(), "userInfo", false, new AccountInfoCallback(this, this));
	}

	/** The profile was read: the session's user takes the new name. */
	void refreshAccount() {
		UserEntity user = UserSession.getInstance().getLoginInfo();
		user.setMainName(infoArray[0]);
		user.setDescription(infoArray[1]);
		// Slot 2 is never edited here. It mirrors the session phone and is empty when that is
		// unset.
		infoArray[2] = user.getPhone() == null ? "" : user.getPhone();
	}

	void refreshDisplay() {
		for (int i = 0; i < valueIds.length; i++) {
			((TextView) findViewById(valueIds[i])).setText(infoArray[i]);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.account_avatar_row:
			intent = new Intent(this, ImageGridActivity.class);
			intent.putExtra("whereStartFrom", REQ_AVATAR);
			startActivityForResult(intent, REQ_AVATAR);
			break;
		case R.id.account_name:
			editText(REQ_NAME, infoArray[0]);
			break;
		case R.id.account_description:
			editText(REQ_DESCRIPTION, infoArray[1]);
			break;
		case R.id.account_email:
			editText(REQ_EMAIL, infoArray[5]);
			break;
		case R.id.account_sex:
			// The same row edits the industry for type 1 and the sex for every other type.
			if (accountType == 1) {
				startActivityForResult(new Intent(this, MeIndustryListActivity.class), REQ_INDUSTRY);
			} else {
				intent = new Intent(this, MePayPasswrodSettingActivity.class);
				intent.putExtra("whereStartFrom", REQ_SEX);
				startActivityForResult(intent, REQ_SEX);
			}
			break;
		case R.id.account_logout:
			accountDialog = new AccountDialogHolder();
			accountDialog.dialog = new MyDialogFragment(0, getString(R.string.logout_confirm),
					new DialogDismissListener(accountDialog) {
						@Override
						public void onConfirm() {
							super.onConfirm();
							finish();
						}
					});
			accountDialog.dialog.show(getSupportFragmentManager(), "showDialog");
			break;
		default:
			break;
		}
	}

	private void editText(int mode, String text) {
		Intent intent = new Intent(this, MeNickNameActivity.class);
		intent.putExtra("whereStartFrom", mode);
		intent.putExtra("orignText", text);
		startActivityForResult(intent, mode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQ_AVATAR:
			uploadAvatar(data.getStringExtra("filePath"));
			break;
		case REQ_NAME:
			save("userName", data.getStringExtra("nickname"), 0, data.getStringExtra("nickname"));
			break;
		case REQ_DESCRIPTION:
			save("userDescription", data.getStringExtra("nickname"), 1, data.getStringExtra("nickname"));
			break;
		case REQ_EMAIL:
			save("userEmail", data.getStringExtra("nickname"), 5, data.getStringExtra("nickname"));
			break;
		case REQ_SEX:
			String sex = data.getStringExtra("sex");
			// The server gets "1" for 男 and "2" for anything else, including null, while the
			// screen shows the text as it was returned.
			save("sex", "男".equals(sex) ? "1" : "2", 3, sex);
			break;
		case REQ_INDUSTRY:
			save("companyIndustry", data.getStringExtra("INDUSTRY"), 3, data.getStringExtra("INDUSTRY"));
			break;
		default:
			break;
		}
	}

	/** Sends one changed field; the screen shows it (at index, if any) once the server took it. */
	private void save(String key, String value, final int index, final String shown) {
		JSONObject params = new JSONObject();
		try {
			// A null value is sent as an empty string, because org.json's put with null would drop
			// the key.
			params.put(key, value == null ? "" : value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new ApiRequest(this, params, "updateUserInfo", false, true, new RequestCallback() {
			public void onSuccess(JSONObject result) {
				// resultCode is set to 1003 on every success, the avatar save included, before the
				// index check.
				MeUtils.resultCode = 1003;
				// A negative index saves without touching the screen or the cache. The avatar uses
				// -1 because it was already shown locally.
				if (index < 0) {
					return;
				}
				infoArray[index] = shown;
				if (index == 0) {
					UserSession.getInstance().getLoginInfo().setMainName(shown);
				}
				refreshDisplay();
				// Only the changed slot is written, under the same key that onCreate reads back.
				getSharedPreferences(UserSession.getInstance().getLoginInfo().getUserId() + "userInfoSp", MODE_PRIVATE).edit()
						.putString("userInfoSp" + index, shown).commit();
			}

			public void onFailure(CommonMessage msg) {
				ToastUtil.showReusableToast(MeMyAccount.this, msg.message);
			}
		});
	}

	private void uploadAvatar(final String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		uploadPending = true;
		// The picked file is shown as the avatar right away, before the upload finishes.
		MeUtils.avatarPath = path;
		MeUtils.showUserAvatar(avatarView);
		UploadImg img = new UploadImg();
		img.isUpload = "0";
		img.setFilePaht(path);
		img.setFilename(FileNameUtil.getFileName(path));
		img.setType("1");
		new UploadApi(this).uploadImage(img, new AccountAvatarUploadCallback(this, this, path) {
			@Override
			public void onSuccess(int code, int errCode, String message, UploadWeb.Upload upload) {
				super.onSuccess(code, errCode, message, upload);
				// save runs only from onSuccess, after the superclass has handled the reply, and
				// it uses the URL the upload returned.
				save("userHeadlink", upload.url, -1, null);
			}
		});
	}
}
