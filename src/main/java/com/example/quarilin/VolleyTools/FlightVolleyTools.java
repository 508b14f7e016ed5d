/*
 * Fetches flight search results and submits flight orders through NetWorkData, then passes the
 * parsed data to a FlightDataInter callback. Each request builds a new helper whose position is
 * the caller's requestType, and onDataChanged uses that position to choose the outcome: 1 for a
 * search, 2 for an order. Transport errors, an "ok" value other than "true" and a missing "ok" all
 * go to returnFlight, which reports the empty list with false or the default order result.
 * setDataInterface must be called before responses arrive, or they are dropped.
 */
package com.example.quarilin.VolleyTools;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.example.Encryption.EncryUtils;
import com.example.quarilin.CommonTools.JsonUtil;
import com.example.quarilin.CommonTools.StringChangeMap;
import com.example.quarilin.DataEncapsulation.FlightDataJson;
import com.example.quarilin.DataEncapsulation.FlightOrderData;
import com.example.quarilin.DataEncapsulation.FlightResultData;
import com.example.quarilin.DataEncapsulation.FlightoOrderResult;
import com.example.quarilin.InterfaceTool.FlightDataInter;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.Whither.MainApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机票数据通过Volley获取
 */

public class FlightVolleyTools implements VolleyDataInter {

    private NetworkHelper networkHelper;
    /**
     * Never filled here; handed to the callback as the empty result of a failed search.
     */
    private List<FlightResultData> list = new ArrayList<>();
    /**
     * One default instance returned for every failed order.
     */
    private FlightoOrderResult result;
    private RequestQueue requestQueue;
    private FlightDataInter callBack;
    private MainApplication application;

    public FlightVolleyTools(Context context) {

        result = new FlightoOrderResult();
        this.application = (MainApplication) context.getApplicationContext();
        requestQueue = application.getRequestQueue();

    }

    public void setDataInterface(FlightDataInter anInterface) {
        this.callBack = anInterface;
    }

    public void getFlightData(String url, int requestType, String TAG) {

        // Each call replaces the helper field; an earlier helper still delivers its response
        // because it keeps its own reference to this listener.
        networkHelper = new NetWorkData(application, TAG, requestType);
        networkHelper.setVolleyDataInter(this);
        networkHelper.sendGetRequest(url, null);
    }

    //提交订单
    public void placeOrder(String Field[], String values[], String encodeValues[], String requestTime, int requestType, String TAG) {

        // Field is paired with values and with encodeValues into two maps, both get the same
        // requestTime, and EncryUtils.filter_sort turns the two maps into the query string.
        Map<String, String> map = StringChangeMap.getMap(Field, values);
        Map<String, String> encodeMap = StringChangeMap.getMap(Field, encodeValues);
        map.put("requestTime", requestTime);
        encodeMap.put("requestTime", requestTime);
        String url = "https://data.railapp.example/app-flight-order?" + EncryUtils.filter_sort(map, encodeMap);
        getFlightData(url, requestType, TAG);
    }


    @Override
    public void onDataChanged(JSONObject jsonObject, int position) {

        if (callBack != null) {
            try {
                // "ok" is compared as text, so a boolean true and the string "true" both pass; a
                // missing key throws JSONException and is handled as a failure.
                if ("true".equals(jsonObject.get("ok").toString())) {
                    // Positions other than 1 and 2 produce no callback.
                    switch (position) {
                        case 1:// 查询机票
                            callBack.getFlightData(JsonUtil.getObject(jsonObject.toString(), FlightDataJson.class).getResult(), true);
                            break;
                        case 2:
                            // 提交订单
                            callBack.getFlightOrder(JsonUtil.getObject(jsonObject.toString(), FlightOrderData.class).getResult());
                            break;
                    }
                } else {
                    returnFlight(position);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                returnFlight(position);
            }
        }
    }

    @Override
    public void onErrorHappened(VolleyError error, int position) {
        returnFlight(position);
    }


    private void returnFlight(int position) {
        if (callBack != null) {
            switch (position) {
                case 1:// 查询机票
                    callBack.getFlightData(list, false);
                    break;
                case 2:// 提交订单
                    callBack.getFlightOrder(result);
                    break;
            }
        }
    }
}
