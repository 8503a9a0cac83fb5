/*
 * Requests location updates while open and shows the latest coordinates, while the user types an
 * address by hand. Confirm checks that a fix has arrived and that the address is not blank, then
 * returns a MapDataEntity holding both as the OK result. Updates are removed and the proxy
 * destroyed in onDestroy.
 */
package com.dranonia.im.ui.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.ui.entity.MapDataEntity;
import com.dranonia.mfc.R;

/**
 * Picks a place for an order (extra "mapType" 1): the current location from the location service
 * and the address the user writes for it; confirm returns them as "mapData" (MapDataEntity).
 */
public class PositionShareActivity extends BaseActivity implements AMapLocationListener, View.OnClickListener {

    private LocationManagerProxy locationManager;
    /**
     * Latest fix, null until the first callback; confirm refuses to finish while it is null.
     */
    private AMapLocation location;
    private TextView locationText;
    private EditText addressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.position_share_layout);
        ((TextView) findViewById(R.id.chart_title)).setText(getString(R.string.position_title));
        findViewById(R.id.iv_goback).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        locationText = (TextView) findViewById(R.id.position_location_text);
        addressEdit = (EditText) findViewById(R.id.position_address_edit);
        locationText.setText(getString(R.string.position_locating));
        locationManager = LocationManagerProxy.getInstance(this);
        // This activity is the listener, so fixes arrive through its
        // onLocationChanged(AMapLocation) overload.
        locationManager.requestLocationData("lbs", 2000, 10, this);
    }

    @Override
    protected void onDestroy() {
        // Updates are removed before destroy so the proxy stops calling back into a finished
        // activity.
        locationManager.removeUpdates(this);
        locationManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        this.location = location;
        // Each update replaces the stored fix, so confirm always uses the most recent one; the
        // label shows latitude, then longitude.
        locationText.setText(location.getLatitude() + ", " + location.getLongitude());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_goback) {
            finish();
            return;
        }
        // Any click other than back counts as confirm. The address is trimmed, so spaces alone
        // count as empty.
        String address = addressEdit.getText().toString().trim();
        // The fix is checked before the address, so with neither present the user sees the
        // no-location message first.
        if (location == null) {
            ToastUtil.showReusableToast(this, getString(R.string.position_no_location));
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.showReusableToast(this, getString(R.string.position_no_address));
        } else {
            // The typed address is used for both text arguments of the entity.
            MapDataEntity data = new MapDataEntity(address, address, true);
            data.Latitude = location.getLatitude();
            data.Longitude = location.getLongitude();
            Intent result = new Intent();
            result.putExtra("mapData", data);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * The platform Location overload is left empty; updates are handled by the AMapLocation
     * overload.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        // A disabled provider only changes the label; a fix stored earlier can still be confirmed.
        locationText.setText(getString(R.string.position_no_location));
    }
}
