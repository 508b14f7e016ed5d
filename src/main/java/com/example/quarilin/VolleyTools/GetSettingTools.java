/*
 * Downloads train or flight settings from the server and copies each value into MainApplication
 * through its setters. getSetParameter chooses the endpoint by type, 1 for train and 2 for flight,
 * and sends a GET through a NetWorkData helper whose position equals that type. onDataChanged
 * reads the position back to choose which settings class parses the "result" object. After a full
 * set is stored, the matching flag is cleared with setIsFirst or setIsFirstFlight; failed
 * requests, an "ok" other than "true" and parse errors leave the old values and flags unchanged.
 */
package com.example.quarilin.VolleyTools;

import com.android.volley.VolleyError;
import com.example.quarilin.CommonTools.JsonUtil;
import com.example.quarilin.DataEncapsulation.FlightSetting;
import com.example.quarilin.DataEncapsulation.TrainSetting;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.Whither.MainApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器获取配置参数
 */

public class GetSettingTools implements VolleyDataInter {

    private MainApplication application;
    private NetworkHelper networkHelper;
    private final String TAG = "GetSettingTools";

    public GetSettingTools(MainApplication application) {
        this.application = application;
    }

    /**
     * synchronized covers only building the helper and sending the request; the response handling
     * in onDataChanged is not inside this lock.
     */
    public synchronized void getSetParameter(String query, int type) {

        networkHelper = new NetWorkData(application, TAG, type);
        // Only types 1 and 2 set an endpoint; any other type leaves url null.
        String url = null;
        switch (type) {
            case 1:
                // query is appended after "?" exactly as given, so the caller supplies a ready
                // query string without its own "?".
                url = "https://data.railapp.example/app-train-data?" + query;
                break;
            case 2:
                url = "https://data.railapp.example/app-flight-data?" + query;
                break;
        }
        networkHelper.sendGetRequest(url, null);
        // The listener is set on the same helper that sent the request, which reports back with
        // position equal to type.
        networkHelper.setVolleyDataInter(this);
    }


    @Override
    public void onDataChanged(JSONObject jsonObject, int position) {

        try {
            // A missing "ok" or "result" throws JSONException and is only logged, so no setter
            // runs.
            if ("true".equals(jsonObject.get("ok").toString())) {
                switch (position) {
                    case 1:
                        // Only the "result" object is parsed, not the whole response.
                        TrainSetting trainSetting = JsonUtil.getObject(jsonObject.get("result").toString(), TrainSetting.class);
                        // 距车次发车天数（火车票-预订天数）
                        application.setTrain_before_booking(trainSetting.getBefore_booking());
                        //设置发售截止时间（发车前"）
                        application.setTrain_before_sell(trainSetting.getBefore_sell());
                        // 设置保险费
                        application.setTrain_ins_price(trainSetting.getIns_price());
                        // 设置相同乘车人上限
                        application.setMax_passenger(trainSetting.getMax_passenger());
                        // 快递费
                        application.setFreight(trainSetting.getExpress_price());
                        //设置提前预售时间
                        application.setAdvance_sale_days(trainSetting.getAdvance_sale_days());
                        //微信支付回调地址
                        application.setWechat_callback_url(trainSetting.getWechat_callback_url());
                        //责任条款
                        application.setRule_url(trainSetting.getRule_url());
                        // 保险条款
                        application.setTrain_ins_rule_url(trainSetting.getIns_rule_url());
                        // Cleared after all train values are stored, so a failure in an earlier
                        // step leaves the flag set.
                        application.setIsFirst(false);
                        break;
                    case 2:
                        // 机票设置
                        FlightSetting flightSetting = JsonUtil.getObject(jsonObject.get("result").toString(), FlightSetting.class);
                        //预订天数
                        application.setFlight_before_booking(flightSetting.getBefore_booking());
                        //设置发售截止时间（天）
                        application.setFlight_before_sell(flightSetting.getBefore_sell());
                        //设置保险费
                        application.setIns_price(flightSetting.getIns_price());
                        // 快递费(普通)
                        application.setFlight_freight(flightSetting.getExpress_price());
                        //延误险价格
                        application.setDelay_ins_price(flightSetting.getDelay_ins_price());
                        //设置提前预售时间
                        application.setFlight_advance_sale_days(flightSetting.getAdvance_sale_days());
                        //责任条款
                        application.setFlight_rule_url(flightSetting.getRule_url());
                        //微信支付回调地址
                        application.setFlight_wechat_callback_url(flightSetting.getWechat_callback_url());
                        //延误险责任条款地址
                        application.setFlight_delay_ins_rule_url(flightSetting.getDelay_ins_rule_url());
                        //保险责任条款地址
                        application.setFlight_ins_rule_url(flightSetting.getIns_rule_url());
                        // Cleared after all flight values are stored, like the train flag.
                        application.setIsFirstFlight(false);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are ignored, so the application keeps its previous settings and flags.
     */
    @Override
    public void onErrorHappened(VolleyError error, int position) {

    }
}
