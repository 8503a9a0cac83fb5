/*
 * The server's check state, fetched on opening, decides whether this screen is a read-only view or
 * an editable form. Submitting validates the required fields and, if the photo has no uploaded URL
 * yet, uploads it first. In that case the submit is deferred through submitPending and sent from
 * refreshImage. Picking a new photo clears the uploaded URL, so the next submit uploads again.
 */
package com.dranonia.fabao.me.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.api.callback.UploadApi;
import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.home.view.LoadingDialog;
import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.api.MeApi;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.fabao.publics.logging.FileNameUtil;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.ui.activity.ImageGridActivity;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * Lawyer authentication. A lawyer not yet authenticated (or refused) fills in the form with a photo
 * of the practising certificate, which is uploaded first, then submits it for review. Once
 * submitted, the screen shows the stored details and the state (under review / passed).
 */
public class MeLawyerAnthenticateActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Request code for the image picker. It is also sent to the picker as whereStartFrom, and
	 * onActivityResult checks it so that only the picker's result is accepted.
	 */
	private static final int REQ_CERT = 2010;
	LoadingDialog loadingDialog;
	/**
	 * A null uploadedUrl means the current photo has not been uploaded yet.
	 */
	String realName, lawyerCertLink = "", avatarPath, uploadedUrl;
	boolean previewLoaded;
	/**
	 * A birthTime of 0 counts as no date picked and blocks submitting.
	 */
	long birthTime;
	ImageView avatarView, previewImage;
	LinearLayout authLayout;
	TextView birthText, nameView, skillView, workTimeView, officeView, officePhoneView, officeAddressView,
			bankCodeView, bankNameView, certCodeView;
	Handler pathHandler = new AvatarPathHandler(this);
	Handler imageHandler = new AvatarImageHandler(this);
	private TextView stateView;
	private boolean submitPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_lawyer_authenticate_activity);
		MeUtils.setTitleResAndBack(this, R.string.lawyer_authenticate);
		authLayout = (LinearLayout) findViewById(R.id.auth_layout);
		stateView = (TextView) findViewById(R.id.auth_state);
		avatarView = (ImageView) findViewById(R.id.cert_image);
		previewImage = (ImageView) findViewById(R.id.cert_preview);
		birthText = (TextView) findViewById(R.id.work_time_pick);
		nameView = (TextView) findViewById(R.id.real_name);
		skillView = (TextView) findViewById(R.id.lawyer_skill);
		workTimeView = (TextView) findViewById(R.id.work_time);
		officeView = (TextView) findViewById(R.id.lawyer_office);
		officePhoneView = (TextView) findViewById(R.id.office_phone);
		officeAddressView = (TextView) findViewById(R.id.office_address);
		bankCodeView = (TextView) findViewById(R.id.bank_code);
		bankNameView = (TextView) findViewById(R.id.lawyer_bank_name);
		certCodeView = (TextView) findViewById(R.id.cert_code);
		birthText.setOnClickListener(this);
		findViewById(R.id.me_bt_button_model).setOnClickListener(this);
		// Until this reply arrives the avatar view has no click listener, so no photo can be
		// picked yet.
		new ApiRequest(this, new JSONObject(), "getLawyerCheck", false, true, new ApiRequest.ApiCallback() {
			public void onSuccess(int status, int errCode, String message, JSONObject result) {
				showState(result);
			}
		});
	}

	/** Under review or passed: the stored details, read only. Otherwise the form stays open. */
	void showState(JSONObject result) {
		MeUtils.authStatus = result.optInt("userIscheck");
		String[] states = getResources().getStringArray(R.array.me_auth_states);
		// The index is clamped into the array, so a state past its end shows the last label and a
		// negative state shows the first.
		stateView.setText(states[Math.max(0, Math.min(states.length - 1, MeUtils.authStatus))]);
		// Only states 1 and 2 lock the form; any other value, such as 0, keeps it editable.
		if (MeUtils.authStatus == 1 || MeUtils.authStatus == 2) {
			findViewById(R.id.me_bt_button_model).setVisibility(View.GONE);
			birthText.setVisibility(View.GONE);
			int[] inputs = {R.id.real_name, R.id.lawyer_skill, R.id.work_time, R.id.working_area, R.id.lawyer_office,
					R.id.office_phone, R.id.office_address, R.id.bank_code, R.id.lawyer_bank_name, R.id.cert_code};
			for (int id : inputs) {
				findViewById(id).setEnabled(false);
			}
			avatarView.setOnClickListener(new AuthImageClickListener(this));
			loadingDialog = new MeUtils().showLoading(this);
			// The same getLawyerCheck reply is passed straight to LawyerInfoCallback.onSuccess,
			// with zero codes and an empty message, instead of being fetched again.
			new LawyerInfoCallback(this).onSuccess(0, 0, "", result);
		} else {
			avatarView.setOnClickListener(this);
		}
	}

	/**
	 * Does nothing when no dialog was created or when it is already hidden, so callers need not
	 * track its state.
	 */
	void dismissProgress() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/** The certificate was uploaded: it is shown, and a waiting submit goes on. */
	void refreshImage() {
		// The photo is shown from the local file path, not from the uploaded URL.
		if (!TextUtils.isEmpty(avatarPath)) {
			ImageLoader.getInstance().displayImage("file:///" + avatarPath, avatarView, MeUtils.fadeOptions());
		}
		// submitPending is cleared before submit, so a second refreshImage call cannot send the
		// form twice.
		if (submitPending) {
			submitPending = false;
			submit();
		}
	}

	void launchActivity(Intent intent, boolean finish) {
		startActivityToBase(intent, finish);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cert_image:
			Intent intent = new Intent(this, ImageGridActivity.class);
			intent.putExtra("whereStartFrom", REQ_CERT);
			startActivityForResult(intent, REQ_CERT);
			break;
		case R.id.work_time_pick:
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, new LawyerDateSetListener(this), c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.me_bt_button_model:
			realName = nameView.getText().toString().trim();
			// Name, certificate number, office, a picked photo and a work-start date are required;
			// skills, area, phones, address and bank fields may be empty.
			if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(certCodeView.getText().toString().trim())
					|| TextUtils.isEmpty(officeView.getText().toString().trim()) || TextUtils.isEmpty(avatarPath)
					|| birthTime == 0) {
				ToastUtil.showReusableToast(this, getString(R.string.auth_info_not_full));
				return;
			}
			loadingDialog = new MeUtils().showLoading(this);
			// With a fresh photo the submit is flagged and the photo uploaded, and refreshImage
			// sends the form later. If an uploaded URL is already known, the form is sent at once.
			if (uploadedUrl == null) {
				submitPending = true;
				UploadImg img = new UploadImg();
				img.isUpload = "0";
				img.setFilePaht(avatarPath);
				img.setFilename(FileNameUtil.getFileName(avatarPath));
				img.setType("5");
				new UploadApi(this).uploadImage(img, new LawyerUploadCallback(this, this));
			} else {
				submit();
			}
			break;
		default:
			break;
		}
	}

	private void submit() {
		JSONObject json = MeUtils.addUserParams(new JSONObject(), false);
		try {
			json.put("lawyerRealName", realName);
			json.put("lawyerCertLink", uploadedUrl);
			JSONArray skills = new JSONArray();
			// Skills are split on ASCII or full-width commas or on whitespace, and empty pieces
			// are dropped. For example, "contract, labour，tax" gives [contract, labour, tax].
			for (String skill : skillView.getText().toString().split("[,，\\s]+")) {
				if (skill.length() > 0) {
					skills.put(skill);
				}
			}
			json.put("lawyerSkill", skills);
			json.put("lawyerWorktime", String.valueOf(birthTime));
			// The area splits at its first run of whitespace: "Guangdong Shenzhen Nanshan" gives
			// province Guangdong and city "Shenzhen Nanshan", and a single word leaves the city
			// empty.
			String[] area = ((TextView) findViewById(R.id.working_area)).getText().toString().trim().split("\\s+", 2);
			json.put("lawyerOfficeAddprovince", area[0]);
			json.put("lawyerOfficeAddcity", area.length > 1 ? area[1] : "");
			json.put("lawyerOffice", officeView.getText().toString().trim());
			json.put("lawyerOfficePhone", officePhoneView.getText().toString().trim());
			json.put("lawyerOfficeAdd", officeAddressView.getText().toString().trim());
			json.put("lawyerBankcode", bankCodeView.getText().toString().trim());
			json.put("lawyerBankname", bankNameView.getText().toString().trim());
			json.put("lawyerCertcode", certCodeView.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new MeApi(this).requestJson(json.toString(), "submitLawyerCheck", false, new SubmitLawyerCallback(this, this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_CERT && resultCode == RESULT_OK && data != null) {
			avatarPath = data.getStringExtra("filePath");
			// A newly picked photo cancels any earlier upload and any waiting submit, so the next
			// submit uploads this file.
			uploadedUrl = null;
			submitPending = false;
			// Here refreshImage only shows the photo, because submitPending was just cleared.
			refreshImage();
		}
	}
}
