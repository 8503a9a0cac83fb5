/*
 * Lists the R.array.practicetime strings under a title taken from the extra "title_bar". The back
 * arrow and row taps are handled by PracticeTimeCloseClickListener and
 * PracticeTimeItemClickListener, which receive this activity so they can reach its fields.
 */
package com.dranonia.fabao.home.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

import java.util.Arrays;
import java.util.List;

/** Picks the lawyer's practice years a lawsuit order asks for (R.array.practicetime). */
public class PracticeTimeActivity extends BaseActivity {

    /**
     * Opened on the private "setting" preferences file. This class only creates the editor, and
     * changes made through it persist only once they are committed or applied.
     */
    SharedPreferences.Editor editor;
    /**
     * Same strings in the same order as the adapter rows, so a row position indexes this list
     * directly; Arrays.asList makes it fixed-size.
     */
    List<String> practiceTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practice_time_layout);
        editor = getSharedPreferences("setting", MODE_PRIVATE).edit();
        practiceTimes = Arrays.asList(getResources().getStringArray(R.array.practicetime));
        ((TextView) findViewById(R.id.chart_title)).setText(getIntent().getStringExtra("title_bar"));
        findViewById(R.id.chart_save).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_goback).setOnClickListener(new PracticeTimeCloseClickListener(this));
        ListView list = (ListView) findViewById(R.id.practice_time_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, practiceTimes));
        list.setOnItemClickListener(new PracticeTimeItemClickListener(this));
    }
}
