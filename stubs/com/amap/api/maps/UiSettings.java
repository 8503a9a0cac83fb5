/* Stand-in for the AMap (Gaode) SDK 2.x: a plain blank map and a location taken from the system property "amap.location" ("lat,lng"); only the members the app calls. */
package com.amap.api.maps;

public class UiSettings {
    boolean myLocationButton, scaleControls, zoomControls = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
