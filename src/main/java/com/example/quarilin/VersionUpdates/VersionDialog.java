/*
 * Checks the Android version published by the server against the installed one, then shows an
 * update dialog or broadcasts to the welcome flow that it may skip ahead or that the check failed.
 * checkVersion stores isBackstage, sends a GET through a NetWorkData helper and registers this
 * object as its listener, so the answer arrives in onDataChanged or onErrorHappened. isBackstage
 * false is the launch path, which broadcasts "skip" and starts city checks when no update is
 * shown; true is a user check that only toasts when current. Every broadcast reuses the single
 * intent field with the same three extras.
 */
package com.example.quarilin.VersionUpdates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.quarilin.CommonTools.JsonUtil;
import com.example.quarilin.CommonTools.ShowToast;
import com.example.quarilin.DataEncapsulation.BasicUpdateDate;
import com.example.quarilin.DataEncapsulation.UpdateRequestData;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.ServiceClass.IntentServices;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.VolleyTools.NetWorkData;
import com.example.quarilin.VolleyTools.NetworkHelper;
import com.example.quarilin.Whither.MainApplication;
import com.example.quarilin.Whither.MainUrl;
import com.quarilin.R;

import org.json.JSONObject;

/**
 * 显示新版本的dialog,用于启动时候调用与后期版本更新调用
 */

public class VersionDialog implements VolleyDataInter {

    // 广播传递信息
    private final String BROADCAST_ACTION = "com.welcome.quarilin";
    /**
     * Extra keys on the broadcast; the content value is "skip" or "error", and the other two are
     * always sent as "-" and 0.
     */
    private final String TRANSFER_CONTENT = "content";
    private final String TRANSFER_PERCENTAGE = "percentage";
    private final String TRANSFER_SCHEDULE = "schedule";
    private final String TAG = "VersionDialog";


    /**
     * Names matched against each entry of the server result to pick out the update URL, the
     * version string and the forced flag.
     */
    private final String UPDATE_NAME = "android_quarilin_update_url";
    private final String ANDROID_VERSION = "android_quarilin_version";
    private final String ANDROID_FORCED = "android_quarilin_forced_update";

    private Activity activity;
    private ShowToast showToast;
    private MainApplication application;
    private AlertDialog updateDialog;
    private DatebaseTools datebaseTools;
    /**
     * Reused for every broadcast; putExtra overwrites the same three keys, so each send carries
     * only the latest values.
     */
    private Intent intent;
    private Button but_open;
    private Button but_cancel;
    private TextView tv_content;
    /**
     * Copied from checkVersion and read later by onDataChanged, which runs after the request
     * returns.
     */
    private boolean isBackstage;
    private NetworkHelper networkHelper;


    public VersionDialog(Activity activity) {
        this.activity = activity;
        this.showToast = new ShowToast(activity);
        this.application = (MainApplication) activity.getApplication();
        this.datebaseTools = new DatebaseTools(activity);
        this.intent = new Intent();
        // Position 0 is echoed back in the callbacks, but onDataChanged and onErrorHappened here
        // ignore it.
        networkHelper = new NetWorkData(application, TAG, 0);
    }

    //  boolean isBackstage：true刷新页面不显示后台模式，false 显示后台模式
    public void checkVersion(boolean isBackstage) {

        this.isBackstage = isBackstage;
        networkHelper.sendGetRequest("https://data.railapp.example/app-setting?service=app-setting-service&action=findVersionAndroid", null);
        // Responses reach this object only through the helper's notify methods, which do nothing
        // while no listener is set.
        networkHelper.setVolleyDataInter(this);
    }

    @Override
    public void onDataChanged(JSONObject jsonObject, int position) {

        // The loop keeps the value of each of the three known names; other names are ignored, and
        // a repeated name keeps its last value.
        BasicUpdateDate updateDate = JsonUtil.getObject(jsonObject.toString(), BasicUpdateDate.class);
        String update_url = null;
        String version = null;
        String forced_update = null;
        for (int i = 0; i < updateDate.getResult().size(); i++) {
            UpdateRequestData requestData = updateDate.getResult().get(i);
            if (UPDATE_NAME.equals(requestData.getName())) {
                update_url = requestData.getValue();
            } else if (ANDROID_VERSION.equals(requestData.getName())) {
                version = requestData.getValue();
            } else if (ANDROID_FORCED.equals(requestData.getName())) {
                forced_update = requestData.getValue();
            }
        }

        // 逐段比较版本号：位数多的段更大，如 1.0.10 新于 1.0.9
        String[] server = version.split("\\."), local = GetVersionName.getVersionName(activity).split("\\.");
        // Example: server "1.0.10" against local "1.0.9": the first two segments are equal, then
        // "10" is longer than "9", so comparison is 1; for equal lengths compareTo on digit
        // strings matches numeric order, as "12" against "13" gives a negative value.
        int comparison = 0;
        for (int i = 0; comparison == 0 && i < Math.min(server.length, local.length); i++) {
            comparison = server[i].length() != local[i].length() ? server[i].length() - local[i].length() : server[i].compareTo(local[i]);
        }
        // When all shared segments match, the version with more segments wins: "1.0.1" against
        // "1.0" gives 1, so the dialog opens.
        if (comparison == 0) {
            comparison = server.length - local.length;
        }
        if (comparison > 0) {
            showVersionDialog(update_url, isBackstage, forced_update);
        } else if (comparison == 0) {
            // A user check only reports that the app is current; no broadcast and no city update
            // are sent.
            if (isBackstage) {
                showToast.showToast(R.string.latest_version);
            } else {
                updateCityData();//更新地点
                // 当版本未更新时候，直接跳过更新页面
                intent.putExtra(TRANSFER_CONTENT, "skip");
                intent.putExtra(TRANSFER_PERCENTAGE, "-");
                intent.putExtra(TRANSFER_SCHEDULE, 0);
                intent.setAction(BROADCAST_ACTION);
                activity.sendBroadcast(intent);
            }
        } else {
            // The server version is older than the installed one; a user check stays silent, while
            // the launch path continues as if current.
            if (!isBackstage) {
                updateCityData();//更新地点
                intent.putExtra(TRANSFER_CONTENT, "skip"); // 当版本未更新时候，直接跳过更新页面
                intent.putExtra(TRANSFER_PERCENTAGE, "-");
                intent.putExtra(TRANSFER_SCHEDULE, 0);
                intent.setAction(BROADCAST_ACTION);
                activity.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onErrorHappened(VolleyError error, int position) {

        // Sent whatever isBackstage is, so a failed user check also reaches the receiver of this
        // action.
        intent.putExtra(TRANSFER_CONTENT, "error"); // 请求失败时通知更新页面
        intent.putExtra(TRANSFER_PERCENTAGE, "-");
        intent.putExtra(TRANSFER_SCHEDULE, 0);
        intent.setAction(BROADCAST_ACTION);
        activity.sendBroadcast(intent);
    }

    // 更新城市信息
    private void updateCityData() {

        // CITY and CITY_NAME are read with the same index, so CITY_NAME must be at least as long
        // as CITY; each city is checked against the version stored in the database.
        for (int i = 0; i < MainUrl.CITY.length; i++) {
            IntentServices.startActionCheckCityVersion(activity, MainUrl.CITY[i], MainUrl.CITY_NAME[i],
                    datebaseTools.getCityVersion(MainUrl.CITY_NAME[i]));
        }
    }

    /**
     * 显示是否更新dialog
     */
    private void showVersionDialog(final String url, final boolean isBackstage, final String forcedUpdate) {

        // A new dialog is built on every call and replaces the field, which the listeners below
        // use to dismiss it.
        updateDialog = new AlertDialog.Builder(activity).create();
        View dialog_view = activity.getLayoutInflater().inflate(R.layout.activity_general_network_dialog, null);
        // 防止用户点击空白处关闭自定义的dialog
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setView(dialog_view);
        but_open = dialog_view.findViewById(R.id.but_open);
        but_cancel = dialog_view.findViewById(R.id.but_cancel);
        tv_content = dialog_view.findViewById(R.id.tv_content);
        but_open.setText(activity.getString(R.string.now_update));

        // Only "1" picks the forced text with an exit button; any other value shows the optional
        // text, though the cancel handler skips ahead only for exactly "0".
        if (forcedUpdate.equals("1")) {
            tv_content.setText(activity.getString(R.string.update_contents));
            but_cancel.setText(activity.getString(R.string.exit));
        } else {
            tv_content.setText(activity.getString(R.string.update_content));
            but_cancel.setText(activity.getString(R.string.no_update));
        }
        updateDialog.show();
        but_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 版本更新
                UpDataIntentService.startActionDownload(activity, url, isBackstage);
                // Sets a static flag on MainApplication before the dialog closes, while
                // UpDataIntentService handles the download.
                MainApplication.isupdated = true;
                updateDialog.dismiss();
            }
        });
        but_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From a user check, cancelling only closes the dialog, even when the update is
                // forced.
                if (isBackstage) {
                    updateDialog.dismiss();

                } else {
                    //cancel
                    if (forcedUpdate.equals("0")) {
                        updateDialog.dismiss();
                        updateCityData();
                        // 当用户取消更新时候，跳过更新页面
                        intent.putExtra(TRANSFER_CONTENT, "skip");
                        intent.putExtra(TRANSFER_PERCENTAGE, "-");
                        intent.putExtra(TRANSFER_SCHEDULE, 0);
                        intent.setAction(BROADCAST_ACTION);
                        activity.sendBroadcast(intent);
                    } else {
                        // A forced update that is refused on the launch path calls delALLActivity
                        // on the application instead of continuing.
                        application.delALLActivity();
                    }
                }
            }
        });

        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                boolean result = false;
                // On the launch path Back acts like refusing the update and the key is consumed;
                // from a user check false is returned, so the dialog handles Back in its default
                // way.
                if (keyCode == KeyEvent.KEYCODE_BACK && !isBackstage) {
                    updateDialog.dismiss();
                    application.delALLActivity();
                    result = true;
                }
                return result;
            }
        });
    }
}
