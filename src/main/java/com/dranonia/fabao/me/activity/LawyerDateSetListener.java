/*
 * Stores a month picked in MeLawyerAnthenticateActivity's date dialog as birthTime milliseconds
 * and shows it as year and month; the day is ignored.
 */
package com.dranonia.fabao.me.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class LawyerDateSetListener implements DatePickerDialog.OnDateSetListener {
    final MeLawyerAnthenticateActivity activity;

    LawyerDateSetListener(MeLawyerAnthenticateActivity meLawyerAnthenticateActivity) {
        this.activity = meLawyerAnthenticateActivity;
    }

    @Override
    @SuppressLint({"SimpleDateFormat"})
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            // monthOfYear is zero-based while the "MM" pattern expects 1..12
            this.activity.birthTime = new SimpleDateFormat("MM-yyyy").parse((monthOfYear + 1) + "-" + year).getTime();
            this.activity.birthText.setText(new StringBuilder(String.valueOf(year)).append("年").append(monthOfYear + 1).append("月").toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
