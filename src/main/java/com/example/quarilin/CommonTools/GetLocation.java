/*
 * Finds the device's city without waiting for a new fix. It picks the newest last-known location
 * among enabled providers, reverse-geocodes it, stores the locality through
 * SharedpreferencesTools, then sets the shared MainApplication.isSuccess flag. Geocoder lookup is
 * blocking I/O, so getLocation belongs off the UI thread.
 */
package com.example.quarilin.CommonTools;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.example.quarilin.Whither.MainApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位当前城市：取最近一次已知位置，经 Geocoder 得到城市名后保存
 */
public class GetLocation {

    private Context context;

    public GetLocation(Context context) {
        this.context = context;
    }

    /**
     * 定位成功时保存城市名（去掉"市"，与城市表一致）并置 MainApplication.isSuccess；
     * 无定位权限或没有位置时不做任何事
     */
    public void getLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = null;
            // getProviders(true) lists only enabled providers, so disabled ones are never queried.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the largest timestamp, so an old GPS location loses to a
                // newer network one.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            // Without a cached fix or a Geocoder backend, the method returns before touching
            // storage or the flag.
            if (location == null || !Geocoder.isPresent()) {
                return;
            }
            // Only one address is requested, and Locale.CHINA asks for Chinese names, matching the
            // 市 check below.
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
                return;
            }
            String city = addresses.get(0).getLocality();
            // A locality ending in 市 loses that last character; any other name is stored
            // unchanged.
            if (city.endsWith("市")) {
                city = city.substring(0, city.length() - 1);
            }
            SharedpreferencesTools.saveLocation(context, city);
            MainApplication.isSuccess = true;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
