/*
 * Collects a bank card's owner name, bank, branch and card number, and submits them with an
 * "addMyBankInfo" ApiRequest. The bank name comes back from MeChoseBankActivity through
 * onActivityResult. The user type read in initViews changes the labels and hint for company users
 * (type 1), and it locks a prefilled owner name for types 2 and 3. Submission checks that no field
 * is empty and that the card number is long enough before the request is sent. The response goes
 * to AddBankCardCallback.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.fragment.MyDialogFragment;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MeAddBankCardActiviy extends BaseFragmentActivity implements
        View.OnClickListener {

    private EditText ownerNameEdit;
    private TextView bankNameText;
    private EditText cardNumberEdit;
    private Button submitButton;

    /**
     * Only user type 1 gets the company wording, both here and in the owner-name explanation
     * dialog.
     */
    private final int companyUserType = 1;
    /**
     * This length is checked after trimming; for example, "123456789" (9 characters) fails the
     * check, while a 10-character number passes it.
     */
    private final int minCardDigits = 10;
    /**
     * This style value is passed unchanged to each MyDialogFragment built in onClick.
     */
    private final int dialogStyle = 4;
    RelativeLayout bankLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_add_bank_activity);
        initViews();

    }

    private void initViews() {
        TextView chartTitle = (TextView) findViewById(R.id.chart_title);
        chartTitle.setText(getResources().getString(R.string.add_bank_card));
        View view = findViewById(R.id.chart_save);
        view.setVisibility(View.GONE);

        findViewById(R.id.iv_goback).setOnClickListener(this);

        bankLayout = (RelativeLayout) findViewById(R.id.which_bank_layout);
        bankLayout.setOnClickListener(this);
        ownerNameEdit = (EditText) findViewById(R.id.bankcard_owner_name_content);
        cardNumberEdit = (EditText) findViewById(R.id.bankcard_NO_content);
        bankNameText = (TextView) findViewById(R.id.which_bank_content);

        submitButton = (Button) findViewById(R.id.me_bt_button_model);
        // The user type is read once when the views are set up; the dialog in onClick reads it
        // again from the session.
        short type = UserSession.getInstance().getLoginInfo().getUserType();
        

        if (type == companyUserType) {
            final TextView stateTextView = (TextView) findViewById(R.id.state);

            stateTextView
                    .setText(getString(R.string.tied_yourself_bankcard_company));
            ((TextView) findViewById(R.id.bankcard_owner_name))
                    .setText(R.string.bankcard_owner_name_for_company);
            ownerNameEdit
                    .setHint(R.string.input_bankcard_owner_name_for_company);
        }
        // For types 2 and 3, a non-empty MeUtils.billMoney becomes the owner name, and the field
        // is disabled so that it cannot be edited.
        if( (type == 2 || type == 3) && !TextUtils.isEmpty(MeUtils.billMoney))
        {
        	ownerNameEdit.setText(MeUtils.billMoney);
        	ownerNameEdit.setEnabled(false);
        }
        
        submitButton.setOnClickListener(this);

        findViewById(R.id.about_bankcard_owner_name).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goback:
                // Both the back button and the back key report RESULT_CANCELED to the caller.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.about_bankcard_owner_name:
                MyDialogFragment myDialogFragment;
                // The dialog message depends on the user type: non-company users are told that the
                // card must belong to the verified user, and company users that it must match the
                // verified account name.
                if (UserSession.getInstance().getLoginInfo().getUserType() != companyUserType) {
                    myDialogFragment = new MyDialogFragment(
                            dialogStyle,
                            "持卡人说明-为了保障账户资金安全\n只能绑定认证用户本人的银行卡-知道了",
                            null);
                } else {
                    myDialogFragment = new MyDialogFragment(
                            dialogStyle,
                            "开户名说明-为了保障账户资金安全\n只能绑定认证用户开户名的银行卡-知道了",
                            null);

                }
                // The dialog is shown on a new support fragment transaction under the tag
                // "showDialog".
                myDialogFragment.show(getSupportFragmentManager()
                        .beginTransaction(), "showDialog");
                break;
            case R.id.which_bank_layout:
                Intent intent = new Intent(MeAddBankCardActiviy.this,
                        MeChoseBankActivity.class);
                // Request code 1. onActivityResult does not check it, so any request returning a
                // result other than RESULT_CANCELED would set the bank name.
                startActivityForResult(intent, 1);
                break;
            case R.id.me_bt_button_model:
                String bankNo = cardNumberEdit.getText().toString().trim();
                String bankName = bankNameText.getText().toString().trim();
                String subName = ((EditText) findViewById(R.id.branch_bank_name))
                        .getText().toString().trim();
                String ownName = ownerNameEdit.getText().toString().trim();
                // The checks run in this order: any empty trimmed field shows the "all fields
                // required" toast first, then a short card number shows the length toast, and only
                // then is the request built.
                if (bankNo.length() == 0 || bankName.length() == 0
                        || subName.length() == 0 || ownName.length() == 0) {
                    ToastUtil.showReusableToast(this, getString(R.string.all_edittext_shouldnot_empty));
                } else if (bankNo.length() < minCardDigits) {
                    ToastUtil.showReusableToast(this, "输入银行卡号位数不符");
                } else {
                    // If a put throws, the exception is only printed, and the request is still
                    // sent with whichever keys were added before it.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("userName", ownName);
                        json.put("bankNum", bankNo);
                        json.put("bankName", bankName);

                        json.put("bankBranchname", subName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The card number and bank name are also given to the callback, so it can use
                    // them when the server answers.
                    new ApiRequest(this, json, "addMyBankInfo", Boolean.FALSE, new AddBankCardCallback(this,bankNo,bankName));
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED leaves the current bank name. Any other code reads the "nickname" extra
        // from data.
        if (resultCode != RESULT_CANCELED) {
            ((TextView)findViewById(R.id.which_bank_content)).setText(data.getStringExtra("nickname"));
        }
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
		
	}

}
