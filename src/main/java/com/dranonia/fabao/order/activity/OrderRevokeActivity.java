/*
 * Screen where a user refuses payment for the order named by the Order_id intent extra, giving a
 * reason type from two radio buttons and a written remark. Tapping OK shows a confirmation dialog
 * handled by ConfirmRevokeListener. submitRevoke checks both inputs, fills an OrderRevoke and
 * sends it through OrderApi2, and RevokeCallback handles the reply. initViews seeds the counter
 * below the remark with maxLength minus the current text length and attaches an IntroTextWatcher
 * to the field.
 */
package com.dranonia.fabao.order.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dranonia.api.callback.OrderApi2;
import com.dranonia.fabao.order.entity.OrderRevoke;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.ui.widget.ActionDialog;
import com.dranonia.mfc.R;

public class OrderRevokeActivity extends BaseActivity implements View.OnClickListener {


    EditText etIntroduction;
    TextView tvTips;
    /**
     * Character budget for the remark. The tips view starts at maxLength minus the text length, so
     * it shows 50 for an empty field.
     */
    int maxLength = 50;
    private Button btnOk;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_revoke_activity);

        orderId = this.getIntent().getStringExtra("Order_id");

        // Without an order id nothing can be submitted, so the screen shows a toast and closes
        // before any view is wired. initViews runs only when the id is non-empty.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.showReusableToast(this, getString(R.string.order_null));
            finish();
        } else {
            initViews();
        }

    }

    private void initViews() {

        initTitleBar();

        etIntroduction = (EditText) findViewById(R.id.order_introduction_edittext);
        tvTips = (TextView) findViewById(R.id.order_introduction_tips);
        btnOk = (Button) findViewById(R.id.btn_ok);

        // The layout's cancel button is hidden, so OK is the only action button on this screen.
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        btnOk.setText(getString(R.string.order_revoke_ok));


        btnOk.setOnClickListener(this);

        // Clearing the field and then moving the cursor to its end leaves the cursor at 0, so the
        // counter below starts at the full budget: 50 - 0 = 50.
        etIntroduction.setText("");
        etIntroduction.setSelection(etIntroduction.getText().length());

        int tipcursor = maxLength - etIntroduction.getText().length();

        tvTips.setText("" + tipcursor);


        etIntroduction.addTextChangedListener(new IntroTextWatcher(this));
    }

    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.chart_title);

        titleText.setText(getString(R.string.order_revoke_title));

        ImageView back = (ImageView) findViewById(R.id.iv_goback);
        findViewById(R.id.chart_save).setVisibility(View.GONE);

        back.setOnClickListener(new RevokeBackListener(this));

    }


    private void showConfirmDialog(String message) {
        final ActionDialog.CustomDialogBuilder builder = new ActionDialog.CustomDialogBuilder(this);
        builder.setPositiveText(getString(R.string.btn_ok));
        builder.setNegativeText(getString(R.string.btn_no));
        builder.setMessage(message);
        final ActionDialog acDialog = builder.create();
        acDialog.show();
        acDialog.setActionListener(new ConfirmRevokeListener(this, acDialog));
    }

    @Override
    public void onClick(View v) {
        int res = v.getId();
        // Only the OK button is registered with this listener, so any other id does nothing.
        if (res == R.id.btn_ok) {
            showConfirmDialog("是否确定拒绝支付");

        }
    }


    final void submitRevoke() {

        OrderRevoke revoke = new OrderRevoke();
        RadioButton radioOne = (RadioButton) findViewById(R.id.order_revoke_one);
        RadioButton radioTwo = (RadioButton) findViewById(R.id.order_revoke_two);

        // A reason type must be chosen first. With neither radio checked, no request is built.
        if (!radioOne.isChecked() && !radioTwo.isChecked()) {
            ToastUtil.showReusableToast(this, getString(R.string.order_revoke_type_tip));
        } else {

            // Radio one maps to cancelType "0" and radio two to "1". If both are checked, radio
            // one wins.
            if (radioOne.isChecked()) {
                revoke.cancelType = "0";
            } else {
                revoke.cancelType = "1";
            }

            // The remark is trimmed, so input made only of spaces counts as empty and blocks the
            // request. The trimmed text is what gets sent.
            if (etIntroduction.getText().toString().trim().length() <= 0) {
                ToastUtil.showReusableToast(this, getString(R.string.order_revoke_msg_tip));
            } else {
                revoke.orderId = orderId;
                revoke.cancelRemark = etIntroduction.getText().toString().trim();

                // The result is handled in RevokeCallback, which is built with this activity for
                // both of its arguments.
                new OrderApi2(this).userCancelPayment(revoke, new RevokeCallback(this, this));
            }
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen explicitly and still passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


}
