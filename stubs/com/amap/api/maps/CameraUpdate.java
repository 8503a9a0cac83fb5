/* Stand-in for the AMap (Gaode) SDK 2.x: a plain blank map and a location taken from the system property "amap.location" ("lat,lng"); only the members the app calls. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition position;
    final float zoom;

    CameraUpdate(CameraPosition position, float zoom) {
        this.position = position;
        this.zoom = zoom;
    }
}
