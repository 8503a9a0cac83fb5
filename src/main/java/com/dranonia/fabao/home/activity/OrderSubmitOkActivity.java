/*
 * Sets the shared title bar, hides its save button and shows a fixed label followed by the order
 * number. The back arrow and the OK button both just finish the screen, because onClick ignores
 * which view was tapped.
 */
package com.dranonia.fabao.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

/** "Order published" screen, showing the order number given as extra "Order_id". */
public class OrderSubmitOkActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_submit_ok_layout);
        ((TextView) findViewById(R.id.chart_title)).setText(getString(R.string.order_submit_ok_title));
        findViewById(R.id.chart_save).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_goback).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // A missing extra shows the label with nothing after it, not the text "null".
        String orderId = getIntent().getStringExtra("Order_id");
        ((TextView) findViewById(R.id.order_submit_number)).setText(
                getString(R.string.order_submit_ok_number) + (orderId == null ? "" : orderId));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
