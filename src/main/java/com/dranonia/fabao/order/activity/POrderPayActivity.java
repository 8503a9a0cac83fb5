/*
 * Payment-success screen that puts the Order_id extra into its message and offers a single button
 * to the order list. The cancel button and the back arrow are hidden, so the OK button and the
 * back key are the ways out. OK finishes any OrderNewFragment screen that ActivityHelper finds,
 * starts a new one and closes this one.
 */
package com.dranonia.fabao.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.config.ActivityHelper;
import com.dranonia.fabao.order.fragment.OrderNewFragment;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

public class POrderPayActivity extends BaseActivity implements
        View.OnClickListener {

    private Button btnOk, btnCancel;
    private TextView tvOrderSum;

    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_order_pay_activity);
        initViews();
    }

    private void initViews() {
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        // Only the OK button is used, so the layout's cancel button is hidden.
        btnCancel.setVisibility(View.GONE);
        btnOk = (Button) findViewById(R.id.btn_ok);
        tvOrderSum = (TextView) findViewById(R.id.ordcer_sum_id);

        btnOk.setOnClickListener(this);

        btnOk.setText("我的订单");

        initTitleBar();

        Intent intent = this.getIntent();

        orderId = intent.getStringExtra("Order_id");
        tvOrderSum.setText("您的订单(" + orderId + ")已支付成功");

    }

    private void initTitleBar() {
        TextView back = (TextView) findViewById(R.id.chart_title);
        back.setText("支付成功");

        ImageView backImage = (ImageView) findViewById(R.id.iv_goback);
        findViewById(R.id.chart_save).setVisibility(View.GONE);
        backImage.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // The new order list screen is started only after any earlier instance that
            // ActivityHelper finds has been finished.
            Intent i = new Intent(this, OrderNewFragment.class);
            OrderNewFragment ogf = ActivityHelper.findActivity(OrderNewFragment.class);
            if (ogf != null)
                ogf.finish();
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and still passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

}
