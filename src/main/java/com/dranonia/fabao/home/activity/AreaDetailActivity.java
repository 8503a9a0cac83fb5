/*
 * Lets the user pick a province, a city and, unless the isShowDis extra is above zero, a district
 * on three linked wheels. It then saves the choice to the "setting" preferences and returns it to
 * the caller. The name lists, id maps and selected values are inherited from WheelBaseActivity and
 * shared by every method here. A province change rebuilds the city wheel, and that rebuilds the
 * district wheel. The text views mirror the current picks and carry their ids as tags, and the OK
 * button reads the texts back.
 */
package com.dranonia.fabao.home.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranonia.fabao.wheel.adapter.ArrayWheelAdapter;
import com.dranonia.fabao.wheel.base.WheelBaseActivity;
import com.dranonia.fabao.wheel.widget.OnWheelChangedListener;
import com.dranonia.fabao.wheel.widget.WheelView;
import com.dranonia.mfc.R;

public class AreaDetailActivity extends WheelBaseActivity implements View.OnClickListener, OnWheelChangedListener {

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private Button okButton;
    private TextView provinceText;
    private TextView cityText;
    private TextView countyText;

    private SharedPreferences.Editor settingsEditor;
    private SharedPreferences settings;
    private TextView titleText;

    /**
     * Read from the isShowDis extra. Any value above zero hides the district wheel and county text
     * and leaves the district name out of the saved text.
     */
    private int showDistrict = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area_detail_activity);
        initPreferences();
        initViews();
        bindListeners();
        // initData runs before setupAdapters, which reads the inherited province arrays and maps
        // to fill the wheels.
        initData();
        setupAdapters();
    }

    protected void initPreferences() {
        settings = this.getSharedPreferences("setting", MODE_PRIVATE);
        settingsEditor = settings.edit();
    }

    private void initViews() {
        provinceWheel = (WheelView) findViewById(R.id.id_province);
        cityWheel = (WheelView) findViewById(R.id.id_city);
        districtWheel = (WheelView) findViewById(R.id.id_district);
        showDistrict = getIntent().getIntExtra("isShowDis", 0);
        okButton = (Button) findViewById(R.id.btn_ok);

        provinceText = (TextView) findViewById(R.id.tv_province_text);
        cityText = (TextView) findViewById(R.id.tv_city_text);
        countyText = (TextView) findViewById(R.id.tv_county_text);

        titleText = (TextView) findViewById(R.id.chart_title);
        titleText.setText("地区");

        if (showDistrict > 0) {
            districtWheel.setVisibility(View.GONE);
            countyText.setVisibility(View.GONE);
            findViewById(R.id.chart_text_one).setVisibility(View.VISIBLE);
            findViewById(R.id.chart_text_two).setVisibility(View.VISIBLE);
        }

        // The title bar's save button is hidden; the OK button confirms the choice on this screen.
        findViewById(R.id.chart_save).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_goback).setOnClickListener(new AreaBackListener(this));
    }

    private void bindListeners() {
        provinceWheel.addChangeListener(this);
        cityWheel.addChangeListener(this);
        districtWheel.addChangeListener(this);

        okButton.setOnClickListener(this);
    }

    private void setupAdapters() {
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, provinceNames));
        provinceWheel.setVisibleItems(8);
        cityWheel.setVisibleItems(8);
        districtWheel.setVisibleItems(8);

        // Seeds the city and district wheels and all three labels from the province at the wheel's
        // current item.
        updateProvince();
        updateCity();
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateProvince();
        } else if (wheel == cityWheel) {
            updateCity();
        } else if (wheel == districtWheel) {
            // Only district moves are handled in this branch. The lookup uses the city that
            // updateCity picked last, and a city without districts is ignored.
            String[] districts = districtMap.get(selectedCity);
            if (districts == null) {
                return;
            }
            selectedDistrict = districts[newValue];
            // District ids are keyed by the city name immediately followed by the district name,
            // so the same district name under two cities gets separate ids. For example, city "C"
            // and district "D" give the key "CD".
            districtId = districtIds.get(selectedCity + selectedDistrict);
            countyText.setText(selectedDistrict);
            countyText.setTag(districtId + "");
        }
    }

    private void updateCity() {
        // Right after updateProvince resets the wheel, cIndex is 0, so it indexes the new city
        // array. After a user scroll it is the item the user stopped on.
        int cIndex = cityWheel.getCurrentItem();
        String[] cityArray = cityMap.get(selectedProvince);
        if (cityArray == null) {
            cityArray = new String[]{""};
        }
        selectedCity = cityArray[cIndex];
        String[] districtArray = districtMap.get(selectedCity);
        cityId = cityIds.get(selectedCity);
        // A city with no districts gets a single empty entry, so the wheel is never empty. In that
        // case selectedDistrict, districtId and the county text are cleared.
        if (districtArray == null) {
            districtArray = new String[]{""};
        }
        districtWheel.setViewAdapter(new ArrayWheelAdapter<>(this, districtArray));
        districtWheel.setCurrentItem(0);
        // The map is looked up again instead of using the padded districtArray, so the single
        // empty fallback entry counts as no district.
        String[] districtAll = districtMap.get(selectedCity);
        if (districtAll != null && districtAll.length > 0) {
            selectedDistrict = districtAll[0];
            districtId = districtIds.get(selectedCity + selectedDistrict);
            countyText.setText(districtArray[0]);
        } else {
            selectedDistrict = "";
            districtId = "";
            countyText.setText("");
        }
        // With districts shown, the city text ends in " - " so that it joins the county text in
        // the saved string. With districts hidden, it stands alone.
        if (showDistrict > 0) {
            cityText.setText(selectedCity + "");
        } else {
            cityText.setText(selectedCity + " - ");
        }
        cityText.setTag(cityId + "");
    }

    private void updateProvince() {
        int pIndex = provinceWheel.getCurrentItem();
        // provinceNames and provinceIds are parallel arrays indexed by wheel position.
        selectedProvince = provinceNames[pIndex];
        provinceId = provinceIds[pIndex];

        String[] cityArray = cityMap.get(selectedProvince);
        if (cityArray == null) {
            cityArray = new String[]{""};
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cityArray));
        // The city wheel goes back to item 0 before updateCity reads it, so a position from the
        // previous province's longer list cannot index past the new array.
        cityWheel.setCurrentItem(0);
        updateCity();
        provinceText.setText(selectedProvince + " - ");
        provinceText.setTag(provinceId + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (showDistrict > 0) {
                    // The saved text joins the labels as shown. Province "P", city "C" and
                    // district "D" give "P - C - D", or "P - C" when districts are hidden.
                    settingsEditor.putString("area_string", provinceText.getText().toString() + cityText.getText().toString());
                } else {
                    settingsEditor.putString("area_string", provinceText.getText().toString() + cityText.getText().toString() + countyText.getText().toString());
                }
                // Ids are joined with commas in province, city, district order. A city without
                // districts leaves the last field empty, as in "1,2,".
                settingsEditor.putString("area_string_id", provinceId + "," + cityId + "," + districtId);
                // commit writes synchronously, so the preferences are stored before the screen
                // closes.
                settingsEditor.commit();
                if (getIntent().getIntExtra("start_from", 999) == 5) {
                    this.setResult(RESULT_OK);
                }

                Intent mapDataIntent = new Intent();
                if (showDistrict > 0) {
                    mapDataIntent.putExtra("area_string", provinceText.getText().toString() + cityText.getText().toString());
                } else {
                    mapDataIntent.putExtra("area_string", provinceText.getText().toString() + cityText.getText().toString() + countyText.getText().toString());
                }
                mapDataIntent.putExtra("area_string_id", provinceId + "," + cityId + "," + districtId);
                // Carries the same text and ids that were just saved, so the caller can read
                // either the result intent or the preferences.
                this.setResult(RESULT_OK, mapDataIntent);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == (KeyEvent.KEYCODE_BACK)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
