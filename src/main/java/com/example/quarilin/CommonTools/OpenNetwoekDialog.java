/*
 * Offers the user a way to turn on networking. openNetWork builds a dialog from
 * activity_general_network_dialog and makes this object the listener for its two buttons. onClick
 * then either dismisses the dialog or opens a system settings screen before dismissing it.
 * openNetWork has to run before any click reaches onClick, because networkDialog is set there.
 */
package com.example.quarilin.CommonTools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import com.quarilin.R;

/**
 * 打开网络对话框
 */

public class OpenNetwoekDialog implements View.OnClickListener {
    private AlertDialog networkDialog;
    private Button but_open, but_cancel;
    private Activity activity;
    private Context context;
    private Intent intent;
    private ConnectivityManager connectivityManager;
    public OpenNetwoekDialog(Context context,Activity activity) {
        this.activity = activity;
        this.context=context;
        intent = new Intent();
        connectivityManager=(ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void openNetWork() {
        networkDialog = new AlertDialog.Builder(activity).create();
        View networkView = activity.getLayoutInflater().inflate(R.layout.activity_general_network_dialog, null);
        networkDialog.setView(networkView);
        // Touches outside the dialog leave it open.
        networkDialog.setCanceledOnTouchOutside(false);

        but_cancel = networkView.findViewById(R.id.but_cancel);
        but_open = networkView.findViewById(R.id.but_open);

        but_cancel.setOnClickListener(this);
        but_open.setOnClickListener(this);
        networkDialog.show();
    }

    /**
     * 判断wifi是否打开
     *
     * @return
     */
    public boolean isWifi() {
        // Reports whether the Wi-Fi radio is switched on, not whether it is connected.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_cancel:
                networkDialog.dismiss();
                break;
            case R.id.but_open:
                // With Wi-Fi already on, the Wi-Fi settings page opens; otherwise the wider
                // wireless settings page opens.
                if(isWifi()){
                    activity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                }else {
                    try {
                        String sdk = android.os.Build.VERSION.SDK;
                        // VERSION.SDK is the API level as text, and GINGERBREAD_MR1 is 10. Level
                        // 11 and up use the settings action, while older levels name the settings
                        // component directly.
                        if (Integer.parseInt(sdk) > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName comp = new ComponentName("com.android.settings",
                                    "com.android.settings.WirelessSettings");
                            intent.setComponent(comp);
                            intent.setAction("android.intent.action.VIEW");
                        }
                        // Both branches assign the intent field, so this.intent is the one just
                        // built.
                        activity.startActivity(this.intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                networkDialog.dismiss();
                break;
        }
    }
}
