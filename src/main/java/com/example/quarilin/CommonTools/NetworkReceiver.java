/*
 * Handles connectivity broadcasts. Each time, it checks whether the mobile or Wi-Fi network is
 * connected and records the result in the shared MainApplication.isConnected flag. When a network
 * is up while MainApplication.isSuccess is still false, it starts a new location request through
 * GetLocation.
 */
package com.example.quarilin.CommonTools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.quarilin.Whither.MainApplication;

/**
 * 监听网络状态变化，网络连通后若尚未定位成功则重新定位
 */

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isWifiConnected = false;
        boolean isMobileConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A device without the radio has no NetworkInfo for it, and that network counts as down.
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        isMobileConnected = mobileInfo != null && mobileInfo.isConnected();

        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        isWifiConnected = wifiInfo != null && wifiInfo.isConnected();

        // This test and the one below are exact opposites, so each broadcast sets isConnected one
        // way or the other.
        if (isMobileConnected || isWifiConnected) {
            MainApplication.isConnected = true;
            // Runs on every connected broadcast until isSuccess turns true, so repeated broadcasts
            // can start several requests.
            if (!MainApplication.isSuccess) {
                new GetLocation(context).getLocation();
            }
        }
        if (!isMobileConnected && !isWifiConnected) {
            MainApplication.isConnected = false;
        }

    }
}
