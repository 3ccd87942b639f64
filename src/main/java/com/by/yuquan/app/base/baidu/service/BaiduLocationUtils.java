/*
 * Stand-in for the Baidu location SDK, which is not available here: it takes the device's last
 * known location from Android's LocationManager (none without the location permission) and its
 * street from Android's Geocoder when there is one.
 */
package com.by.yuquan.app.base.baidu.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import com.by.yuquan.base.SharedPreferencesUtils;

import java.util.List;

public class BaiduLocationUtils {

    /**
     * Saves the location as "lon", "lat" and "street" and then sends message 0 to handler; sends
     * nothing when there is no location.
     */
    public void initLocationOption(final Context context, final Handler handler) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last == null) {
            return;
        }
        final Location found = last;
        // The Geocoder may ask a server, so the street is looked up off the main thread.
        new Thread() {
            @Override
            public void run() {
                String street = "";
                try {
                    List<Address> addresses = new Geocoder(context).getFromLocation(found.getLatitude(), found.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty() && addresses.get(0).getThoroughfare() != null) {
                        street = addresses.get(0).getThoroughfare();
                    }
                } catch (Exception e) {
                }
                SharedPreferencesUtils.put(context, "lon", String.valueOf(found.getLongitude()));
                SharedPreferencesUtils.put(context, "lat", String.valueOf(found.getLatitude()));
                SharedPreferencesUtils.put(context, "street", street);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }
}
