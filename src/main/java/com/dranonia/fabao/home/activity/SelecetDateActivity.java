/*
 * Seeds a 24-hour date and time picker with the current time plus two hours. On confirm it packs
 * the picked values into a Calendar, formats them and returns them with RESULT_OK before
 * finishing. The back arrow is handled by SelecetDateCloseClickListener.
 */
package com.dranonia.fabao.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker of the order forms. Starts two hours from now; confirm returns the choice as
 * "selecet_date" in the form "yyyy-MM-dd HH:mm".
 */
public class SelecetDateActivity extends BaseActivity implements View.OnClickListener {

    DatePicker datePicker;
    TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selecet_date_layout);
        ((TextView) findViewById(R.id.chart_title)).setText(getIntent().getStringExtra("title_bar"));
        findViewById(R.id.chart_save).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_goback).setOnClickListener(new SelecetDateCloseClickListener(this));
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        Calendar start = Calendar.getInstance();
        // Calendar.add carries over into days, months and years, so at 23:30 the pickers start on
        // the next day at 01:30.
        start.add(Calendar.HOUR_OF_DAY, 2);
        // DatePicker takes Calendar's zero-based month as it is, so no adjustment is needed either
        // way.
        datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // TimePicker.setHour and setMinute exist only from Android API level 23, so this screen
        // needs at least that level.
        timePicker.setHour(start.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(start.get(Calendar.MINUTE));
        ((Button) findViewById(R.id.btn_ok)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Calendar picked = Calendar.getInstance();
        // Seconds are set to zero; milliseconds keep the current instant's value, which the
        // minute-level format drops anyway.
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), 0);
        Intent data = new Intent();
        // MM is one-based and zero-padded, so month index 0 becomes "01", and 9:07 becomes
        // "09:07"; Locale.CHINA fixes how the digits are written.
        data.putExtra("selecet_date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(picked.getTime()));
        setResult(RESULT_OK, data);
        finish();
    }
}
