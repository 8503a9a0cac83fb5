/*
 * Shows the user's free coupon usage. It sends the "getAllFreeMakeOrder" request, hands the reply
 * to MeCouponCallback, and holds the five text views for the query, paper and target-day details.
 * getPeriodText turns a period code into a Chinese label, and the back arrow finishes.
 */
package com.dranonia.fabao.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

import org.json.JSONObject;

/**
 * 优惠券
 */
public class MeCouponActivity extends BaseActivity implements View.OnClickListener {
    private TextView queryTitleView;
    private TextView queryDetailView;
    private TextView paperTitleView;
    private TextView paperDetailView;
    private TextView targetDayView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_coupon_activity);
        // 对用户的优惠券情况进行查询 并显示在界面上
        loadFreeOrders();
        initViews();
    }

    private void loadFreeOrders() {
        // An empty object: the request carries no parameters.
        final JSONObject json = new JSONObject();
        new ApiRequest(this, json, "getAllFreeMakeOrder", false, new MeCouponCallback(this));
    }

    /**
     * Maps 1 to the current day, 2 to the week, 3 to the month and 4 to the year; any other code,
     * including 0, gives an empty string.
     */
    final String getPeriodText(final int period) {
        String periodText = "";
        switch (period) {
        case 1:
            periodText = "本日";
            break;
        case 2:
            periodText = "本周";
            break;
        case 3:
            periodText = "本月";
            break;
        case 4:
            periodText = "本年";
            break;
        }
        return periodText;
    }

    private void initViews() {
        queryTitleView = (TextView) findViewById(R.id.query_title);
        queryDetailView = (TextView) findViewById(R.id.query_detail);
        paperTitleView = (TextView) findViewById(R.id.paper_title);
        paperDetailView = (TextView) findViewById(R.id.paper_detail);
        targetDayView = (TextView) findViewById(R.id.target_day);

        final TextView textTitle = (TextView) findViewById(R.id.chart_title);
        textTitle.setText(getResources().getString(R.string.coupon));
        final View back = findViewById(R.id.iv_goback);
        back.setOnClickListener(this);
        final View save = findViewById(R.id.chart_save);
        save.setVisibility(View.GONE);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.iv_goback:
            finish();
            break;
        }
    }

}
