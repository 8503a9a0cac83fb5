/*
 * Runnable that centers the activity's map on its stored latitude and longitude by building an
 * AMap camera position and handing it to the activity's own camera-move method.
 */
package com.dranonia.fabao.order.activity;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** 将地图镜头移动到指定经纬度 */
class CameraMoveRunnable implements Runnable {
	
	final OrderDetailsActivity activity;

	CameraMoveRunnable(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// CameraPosition takes target, zoom, tilt and bearing, so this asks for zoom level 16,
		// looking straight down with north up. The coordinates are read when run() executes, not
		// when the runnable is built.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
				new LatLng(activity.latitude, activity.longitude), 16, 0, 0));
		activity.moveMapCamera(cameraUpdate, activity, true);
	}
}
