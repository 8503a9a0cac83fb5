/* Stand-in for the AMap (Gaode) SDK 2.x: a plain blank map and a location taken from the system property "amap.location" ("lat,lng"); only the members the app calls. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    /** The system property holding the device's position as "latitude,longitude". */
    public static final String LOCATION_PROPERTY = "amap.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /** Reports one fix from the property; with none set the provider answers as disabled. */
    public void requestLocationData(final String provider, long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            public void run() {
                if (!listeners.contains(listener)) return;
                String value = System.getProperty(LOCATION_PROPERTY);
                String[] parts = value == null ? new String[0] : value.split(",");
                if (parts.length != 2) {
                    listener.onProviderDisabled(provider);
                    return;
                }
                AMapLocation location = new AMapLocation(provider);
                location.setLatitude(Double.parseDouble(parts[0].trim()));
                location.setLongitude(Double.parseDouble(parts[1].trim()));
                location.setTime(System.currentTimeMillis());
                listener.onLocationChanged(location);
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
    }
}
