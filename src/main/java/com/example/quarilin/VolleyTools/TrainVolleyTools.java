/*
 * Sends train queries and bookings as GET requests through NetWorkData and turns the JSON replies
 * into data for the TrainDataInter callback. A request type picks the branch in onDataChanged: 1
 * builds one summary row per train, 2 builds one row per seat class, and 3 passes a
 * TicketInformation through. For types 1 and 2, trains leaving within 30 minutes are dropped, and
 * the rows go into the shared trainData list, which is handed over with isChanged true. On
 * failure, or when "ok" is not true, returnData sends the unchanged list with isChanged false, or
 * the TicketInformation made before the booking. setOnNetWorkData must be called first, or no
 * results are delivered.
 */
package com.example.quarilin.VolleyTools;

import android.app.Activity;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.example.Encryption.EncryUtils;
import com.example.quarilin.CommonTools.JsonUtil;
import com.example.quarilin.CommonTools.StringChangeMap;
import com.example.quarilin.DataEncapsulation.AllTrainData;
import com.example.quarilin.DataEncapsulation.TicketInformation;
import com.example.quarilin.DataEncapsulation.TrainDataJavaBean;
import com.example.quarilin.DataEncapsulation.TrainFareData;
import com.example.quarilin.DataEncapsulation.TrainInfoData;
import com.example.quarilin.DataEncapsulation.TrainTicketData;
import com.example.quarilin.InterfaceTool.TrainDataInter;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.Whither.MainApplication;
import com.quarilin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类处理用户请求的网络结果并做出相应的安排
 */
public class TrainVolleyTools implements VolleyDataInter {

    /**
     * The same list is reused for every request and cleared at the start of each filtering pass,
     * so whoever gets it from the callback sees it change on the next response.
     */
    private List<HashMap<String, Object>> trainData;
    //网络接口
    private TrainDataInter callBack;
    //网络处理类
    private NetworkHelper networkHelper;
    //超过30分钟的车才显示
    private long minLeadMillis = 1800000L;
    /**
     * This minute-level pattern parses depDate plus a start time, and also cuts the current time
     * down to whole minutes.
     */
    private SimpleDateFormat simpleDateFormat;
    //请求队列
    private RequestQueue requestQueue;
    /**
     * Supplies the shared request queue and is passed to each new NetWorkData.
     */
    private MainApplication application;
    //出发日期
    private String depDate;
    /**
     * Only the value "1" adds the no-seat option in both filtering methods.
     */
    private String trainType;
    /**
     * Used to resolve the string resources that label seat classes and units in the output rows.
     */
    private Activity activity;


    /**
     * The activity's application is cast to MainApplication, so an activity from any other
     * application class throws ClassCastException here.
     */
    public TrainVolleyTools(Context context, Activity activity) {
        this.activity = activity;
        trainData = new ArrayList<>();//实例化所需集合
        application = (MainApplication) activity.getApplication();
        requestQueue = application.getRequestQueue();//应用的请求队列
        // If depDate joined with a train's start time does not match this pattern, that train is
        // skipped in the ParseException catch.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * Until this is set, onDataChanged ignores responses and the return helpers deliver nothing.
     */
    public void setOnNetWorkData(TrainDataInter trainDataInter) {
        this.callBack = trainDataInter;
    }

    /**
     * 发送车票查询请求
     *
     * @param url         请求网址
     * @param requestType 请求类型
     * @param depDate     出发日期
     */
    public void postVolleyData(String url, int requestType, String depDate, String trainType, final String TAG) {
        // Each call makes a new helper, and the requestType given to it is the value the response
        // handlers switch on.
        networkHelper = new NetWorkData(application, TAG, requestType);
        networkHelper.sendGetRequest(url, null);
        networkHelper.setVolleyDataInter(this);
        // Kept in fields because the response handler only gets the JSON and the request type.
        this.depDate = depDate;
        this.trainType = trainType;
    }

    /**
     * 打算预定车票
     *
     * @param Field           数组对象的键
     * @param values          数组对象的值
     * @param passenger       乘客信息
     * @param encodePassenger 编码后的乘客信息
     * @param serviceTime     请求时刻时间戳
     * @param requestType     请求类型
     * @param TAG             请求的TAG 用于取消请求
     * @param address         乘客收取车票的地址
     * @param encodeAddress   编码后的地址
     */
    public void payTrainTicket(String[] Field, String[] values, String passenger, String encodePassenger,
                               String serviceTime, int requestType, String TAG, String address, String encodeAddress) {
        // Created before sending so that a failed booking can return this object from returnData.
        ticketInformation = new TicketInformation();
        //请求的参数组成

        String passKey = "passenger_info";
        String addKey = "express_info";
        // The plain map and the encoded map get the passenger and address strings under the same
        // keys, passenger_info and express_info.
        Map<String, String> map = StringChangeMap.getMap(Field, values, passKey, passenger, addKey, address);
        Map<String, String> encodeMap = StringChangeMap.getAssignMap(Field, values, passKey, encodePassenger,
                addKey, encodeAddress);
        // Both maps get the same requestTime before they are passed together to
        // EncryUtils.filter_sort.
        map.put("requestTime", serviceTime);
        encodeMap.put("requestTime", serviceTime);


        // The string from filter_sort becomes the whole query string after the question mark.
        String url = "https://data.quna.com/quna-train-order?" + EncryUtils.filter_sort(map, encodeMap);


        networkHelper = new NetWorkData(application, TAG, requestType);
        networkHelper.sendGetRequest(url, null);
        networkHelper.setVolleyDataInter(this);

    }

    @Override
    public void onDataChanged(JSONObject response, int requestType) {
        // Without a callback the response is dropped, including the fallback path.
        if (callBack != null) {
            try {
                // A missing "ok" key throws JSONException and is handled as a failure; toString
                // lets both boolean true and the string "true" pass.
                if ("true".equals(response.get("ok").toString())) {
                    switch (requestType) {
                        // Types other than 1, 2 and 3 are ignored on success and on failure.
                        case 1:
                            //车票查询
                            filtrateData(
                                    JsonUtil.getObject(response.toString(), AllTrainData.class), depDate, trainType);
                            break;
                        case 2:
                            //座位筛选
                            filtrateSeatData(
                                    JsonUtil.getObject(response.toString(), AllTrainData.class), depDate, trainType);
                            break;

                        // The whole response string is mapped to TicketInformation and passed on
                        // unchanged.
                        case 3:
                            //预定
                            returnTicketInfo(
                                    JsonUtil.getObject(response.toString(), TicketInformation.class));
                            break;

                        default:
                            break;
                    }
                } else {//ok 字段不为 true 时返回默认值
                    returnData(requestType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed response gets the same defaults as a failed request.
                returnData(requestType);
            }
        }


    }

    @Override
    public void onErrorHappened(VolleyError error, int requestType) {
        // Network errors take the same fallback as a response whose "ok" is not true.
        returnData(requestType);

    }

    /**
     * 用于请求不成功返回相关的默认值
     *
     * @param requestType 请求类型
     */
    private void returnData(int requestType) {
        // Types 1 and 2 share a fallback: the current, uncleared trainData with isChanged false,
        // so the receiver can tell that no new result came.
        switch (requestType) {
            case 1:
                returnTicketData(false);
                break;
            case 2:
                returnTicketData(false);
                break;

            // Returns the object made by the latest payTrainTicket call, which is never filled
            // from a response; it is null if no booking was ever sent.
            case 3:
                //预定
                returnTicketInfo(ticketInformation);
                break;
            default:
                break;
        }
    }

    /**
     * 车票
     */
    private void returnTicketData(boolean isChanged) {
        if (callBack != null) {
            // isChanged is true only after a filtering pass has completed.
            callBack.getNetWorkData(trainData, isChanged);
        }
    }

    /**
     * Written only by payTrainTicket; read on booking failure.
     */
    private TicketInformation ticketInformation;

    /**
     * 预定
     */
    private void returnTicketInfo(TicketInformation information) {
        if (callBack != null) {
            callBack.getPassengerMessage(information);
        }
    }

    /**
     * 总的返回车票结果的筛选
     *
     * @param allTrainData 车次结果
     * @param depDate  出发日期
     */
    private void filtrateData(AllTrainData allTrainData, String depDate, String trainType) {
        //获得需要的值
        List<TrainDataJavaBean> resultBean = allTrainData.getResult();
        // Cleared before the loop so that rows from an earlier search never mix with this one.
        trainData.clear();//新的结果替换上一次的

        for (TrainDataJavaBean result : resultBean) {


            TrainInfoData info = result.getInfo();

            try {
                //大于出发时间30min之内的车不能预定
                String date = depDate + info.getStartTime();
                // The lead time is departure minus the current time cut to the minute. For
                // example, at 08:10:45 "now" becomes 08:10, so a train at 08:40 gives exactly
                // 1,800,000 ms and is skipped, while one at 08:41 is kept.
                long leadMillis = simpleDateFormat.parse(date).getTime() - simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime();

                // Strictly greater, so a train exactly 30 minutes away is excluded.
                if (leadMillis > minLeadMillis) {
                    //筛选票
                    filtrateTrain(result, trainType);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Sent as changed even when no train qualified, which gives the receiver an empty list.
        returnTicketData(true);
    }

    /**
     * Builds one summary row per train: the cheapest seat class with tickets left, its stock
     * count, and the timing, route and code fields.
     */
    private void filtrateTrain(TrainDataJavaBean result, String trainType) {
        TrainTicketData ticket = result.getTicket();
        TrainFareData fare = result.getFare();
        TrainInfoData info = result.getInfo();
        HashMap<String, Object> map = new HashMap<>();
        //所有结果最终用来筛选价格从低到高的处理类
        Map<String, Float> totalMap = new TreeMap<>();
        //余票
        Map<String, String> mapNumber = new TreeMap<>();

        // A train without ticket data adds no row at all.
        if (ticket != null) {
            //无座
            if ("1".equals(trainType)) {
                // The no-seat option is priced at the yzpj fare but counted by wzyp; like every
                // class below, it needs a non-empty fare and a count other than "0".
                if (!"".equals(fare.getYzpj()) && !"0".equals(ticket.getWzyp())) {
                    totalMap.put(activity.getString(R.string.wupj), Float.parseFloat(fare.getYzpj()));
                    mapNumber.put(activity.getString(R.string.wupj), ticket.getWzyp());
                }
            }
            //硬座
            if (!"".equals(fare.getYzpj()) && !"0".equals(ticket.getYzyp())) {
                totalMap.put(activity.getString(R.string.yzpj), Float.parseFloat(fare.getYzpj()));
                //添加余票数
                mapNumber.put(activity.getString(R.string.yzpj), ticket.getYzyp());
            }
            //硬卧
            if (!"".equals(fare.getYwxpj()) && !"0".equals(ticket.getYwyp())) {
                totalMap.put(activity.getString(R.string.ywxpj), Float.parseFloat(fare.getYwxpj()));
                mapNumber.put(activity.getString(R.string.ywxpj), ticket.getYwyp());

            }
            //特等座
            if (!"".equals(fare.getTdpj()) && !"0".equals(ticket.getTdyp())) {
                totalMap.put(activity.getString(R.string.tdpj), Float.parseFloat(fare.getTdpj()));
                mapNumber.put(activity.getString(R.string.tdpj), ticket.getTdyp());

            }

            //商务座
            if (!"".equals(fare.getSwpj()) && !"0".equals(ticket.getSwyp())) {
                totalMap.put(activity.getString(R.string.swpj), Float.parseFloat(fare.getSwpj()));
                mapNumber.put(activity.getString(R.string.swpj), ticket.getSwyp());

            }
            //软座
            if (!"".equals(fare.getRzpj()) && !"0".equals(ticket.getRzyp())) {
                totalMap.put(activity.getString(R.string.rzpj), Float.parseFloat(fare.getRzpj()));
                mapNumber.put(activity.getString(R.string.rzpj), ticket.getRzyp());
            }
            //二等座
            if (!"".equals(fare.getRz2pj()) && !"0".equals(ticket.getRz2yp())) {
                totalMap.put(activity.getString(R.string.rz2pj), Float.parseFloat(fare.getRz2pj()));
                mapNumber.put(activity.getString(R.string.rz2pj), ticket.getRz2yp());
            }
            //一等座
            if (!"".equals(fare.getRz1pj()) && !"0".equals(ticket.getRz1yp())) {
                totalMap.put(activity.getString(R.string.rz1pj), Float.parseFloat(fare.getRz1pj()));
                mapNumber.put(activity.getString(R.string.rz1pj), ticket.getRz1yp());
            }
            //软卧
            if (!"".equals(fare.getRwxpj()) && !"0".equals(ticket.getRwyp())) {
                totalMap.put(activity.getString(R.string.rwxpj), Float.parseFloat(fare.getRwxpj()));
                mapNumber.put(activity.getString(R.string.rwxpj), ticket.getRwyp());
            }
            //高级软卧
            if (!"".equals(fare.getGwxpj()) && !"0".equals(ticket.getGwyp())) {
                totalMap.put(activity.getString(R.string.gwxpj), Float.parseFloat(fare.getGwxpj()));
                mapNumber.put(activity.getString(R.string.gwxpj), ticket.getGwyp());

            }
            //得到结果
            List<Map.Entry<String, Float>> mapping = sortByPrice(totalMap);
            //各座位的余票数
            List<Map.Entry<String, String>> listNumber = new ArrayList<Map.Entry<String, String>>(mapNumber.entrySet());
            // When no class qualifies, price, prices, sheet and seat are all "0", and the row is
            // still added.
            if (mapping.isEmpty()) {//为空 都是无票或者无车
                map.put("price", "0");//无价格
                map.put("prices", "0");//无价格
                map.put("sheet", "0");//无票
                map.put("seat", "0");//无数据

            } else {
                //获得的价格
                Map.Entry<String, Float> cheapest = mapping.get(0);
                // "price" has the currency-label prefix and "prices" does not; for example, 100.0f
                // becomes "100" and 105.5f stays "105.5".
                map.put("price", activity.getString(R.string.price) + simplify(
                        cheapest.getValue().toString()));
                //不带价格前缀的价格
                map.put("prices", simplify(
                        cheapest.getValue().toString()));
                // The seat label goes through getMapKey, so sleeper labels are shortened.
                map.put("seat", getMapKey(cheapest.getKey()));
                //获得价格对应的余票数
                for (Map.Entry<String, String> map_num : listNumber) {
                    // Every label put into totalMap was also put into mapNumber, so this loop
                    // always finds the count for the cheapest class.
                    if (map_num.getKey().equals(cheapest.getKey())) {
                        map.put("sheet", map_num.getValue() + activity.getString(R.string.sheet));
                    }
                }
            }
            map.put("startTime", info.getStartTime());
            map.put("endTime", info.getEndTime());
            map.put("from", info.getFrom());
            map.put("to", info.getTo());
            map.put("cost", info.getCostTime());
            // costTime must be in "HH:mm" form: characters 0–1 give hours and 3–4 give minutes, so
            // "05:32" becomes "05" plus the hour label, then "32" plus the minute label.
            map.put("costTime", info.getCostTime().substring(0, 2) + activity.getString(R.string.Hour)
                    + info.getCostTime().substring(3, 5) + activity.getString(R.string.Minute));
            map.put("distance", info.getDistance() + activity.getString(R.string.distance));
            map.put("trainCode", info.getTrainCode());
            map.put("type", info.getTrainType());
            //添加进集合
            trainData.add(map);
        }


    }

    /**
     * 按价格从小到大排序
     *
     * @param data 被排序数据
     */
    private List<Map.Entry<String, Float>> sortByPrice(Map<String, Float> data) {

        // The entries are copied into a list because the TreeMap is ordered by key, not by price.
        List<Map.Entry<String, Float>> mappingList = new ArrayList<Map.Entry<String, Float>>(data.entrySet());
        Collections.sort(mappingList, new Comparator<Map.Entry<String, Float>>() {
            @Override
            public int compare(Map.Entry<String, Float> lhs, Map.Entry<String, Float> rhs) {
                // Ascending by price; Float.compare also orders NaN and signed zeros consistently.
                return Float.compare(lhs.getValue(), rhs.getValue());
            }
        });

        return mappingList;
    }

    /**
     * 用于处理返回的价格对应的键值
     *
     * @param key 字符串
     * @return 处理完成后的键
     */
    private String getMapKey(String key) {
        // The three hard-sleeper labels collapse to the first two characters of the ywzpj label,
        // the soft-sleeper labels to two characters of rwxpj, and the premium-sleeper labels to
        // four characters of gwxpj; any other key is returned as it is.
        if (activity.getString(R.string.ywzpj).equals(key) || activity.getString(R.string.ywxpj).equals(key) ||
                activity.getString(R.string.ywspj).equals(key)) {
            key = activity.getString(R.string.ywzpj).substring(0, 2);

        } else if (activity.getString(R.string.rwspj).equals(key) || activity.getString(R.string.rwxpj).equals(key)) {
            key = activity.getString(R.string.rwxpj).substring(0, 2);

        } else if (activity.getString(R.string.gwspj).equals(key) || activity.getString(R.string.gwxpj).equals(key)) {
            key = activity.getString(R.string.gwxpj).substring(0, 4);

        }
        return key;
    }

    /**
     * 将10.0  12.45 类型滤去.0格式
     *
     * @param oldValue 值
     * @return 处理完成的值
     */
    private String simplify(String oldValue) {
        String newValue;
        // Callers pass Float.toString output, which always has a dot and at least one digit after
        // it; "10.0" becomes "10", and "12.45" is unchanged.
        if (".0".equals(oldValue.substring(oldValue.length() - 2, oldValue.length()))) {
            newValue = oldValue.substring(0, oldValue.length() - 2);
        } else {
            newValue = oldValue;
        }
        return newValue;

    }

    /**
     * 按座位筛选车票信息
     *
     * @param allTrainData 车次结果
     * @param depDate  出发日期
     */
    private void filtrateSeatData(AllTrainData allTrainData, String depDate, String trainType) {
        //获得值
        List<TrainDataJavaBean> resultBean = allTrainData.getResult();
        // Same reset as in filtrateData: each response replaces the previous rows.
        trainData.clear();//新的结果替换上一次的

        for (TrainDataJavaBean result : resultBean) {


            TrainInfoData info = result.getInfo();

            try {
                //大于出发时间30min之内的车不能预定
                String date = depDate + info.getStartTime();
                // Same 30-minute rule as in filtrateData, measured against the current time cut to
                // the minute.
                long leadMillis = simpleDateFormat.parse(date).getTime() - simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime();
                if (leadMillis > minLeadMillis) {
                    //筛选票
                    filtrateSeatPrice(result, trainType);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Delivers the flat list of seat rows for every qualifying train.
        returnTicketData(true);
    }

    /**
     * Adds one two-entry map per qualifying seat class: the resource label maps to the raw fare
     * string, and a fixed code key maps to the remaining count. Rows from all trains share one
     * list, and no train fields are added.
     */
    private void filtrateSeatPrice(TrainDataJavaBean result, String trainType) {
        TrainTicketData ticket = result.getTicket();
        TrainFareData fare = result.getFare();

        if (ticket != null) {
            HashMap<String, Object> map;
            //无座
            if ("1".equals(trainType)) {
                if (!"".equals(fare.getYzpj()) && !"0".equals(ticket.getWzyp())) {
                    map = new HashMap<>();
                    map.put(activity.getString(R.string.wupj), fare.getYzpj());
                    map.put("wupj", ticket.getWzyp());
                    trainData.add(map);
                }
            }
            //硬座
            if (!"".equals(fare.getYzpj()) && !"0".equals(ticket.getYzyp())) {
                map = new HashMap<>();
                map.put(activity.getString(R.string.yzpj), fare.getYzpj());
                map.put("yzpj", ticket.getYzyp());
                trainData.add(map);
            }
            //硬卧
            if (!"".equals(fare.getYwxpj()) && !"0".equals(ticket.getYwyp())) {
                // For hard sleepers only one row is added: the ywxpj fare is tried first, then
                // ywzpj, then ywspj, and all three use the ywyp count.
                map = new HashMap<>();
                map.put(getMapKey(activity.getString(R.string.ywxpj)), fare.getYwxpj());
                map.put("ywxpj", ticket.getYwyp());
                trainData.add(map);

            } else if (!"".equals(fare.getYwzpj()) && !"0".equals(ticket.getYwyp())) {
                map = new HashMap<>();
                map.put(getMapKey(activity.getString(R.string.ywzpj)), fare.getYwzpj());
                map.put("ywzpj", ticket.getYwyp());
                trainData.add(map);

            } else if (!"".equals(fare.getYwspj()) && !"0".equals(ticket.getYwyp())) {
                map = new HashMap<>();
                map.put(getMapKey(activity.getString(R.string.ywspj)), fare.getYwspj());
                map.put("ywspj", ticket.getYwyp());
                trainData.add(map);

            }
            //特等座
            if (!"".equals(fare.getTdpj()) && !"0".equals(ticket.getTdyp())) {
                map = new HashMap<>();
                map.put(activity.getString(R.string.tdpj), fare.getTdpj());
                map.put("tdpj", ticket.getTdyp());
                trainData.add(map);
            }

            //商务座
            if (!"".equals(fare.getSwpj()) && !"0".equals(ticket.getSwyp())) {
                map = new HashMap<>();
                map.put(activity.getString(R.string.swpj), fare.getSwpj());
                map.put("swpj", ticket.getSwyp());
                trainData.add(map);
            }
            //软座
            if (!"".equals(fare.getRzpj()) && !"0".equals(ticket.getRzyp())) {
                map = new HashMap<>();
                map.put(activity.getString(R.string.rzpj), fare.getRzpj());
                map.put("rzpj", ticket.getRzyp());
                trainData.add(map);
            }
            //二等座
            if (!"".equals(fare.getRz2pj()) && !"0".equals(ticket.getRz2yp())) {
                map = new HashMap<>();
                map.put(activity.getString(R.string.rz2pj), fare.getRz2pj());
                map.put("rz2pj", ticket.getRz2yp());
                trainData.add(map);
            }
            //一等座
            if (!"".equals(fare.getRz1pj()) && !"0".equals(ticket.getRz1yp())) {
                map = new HashMap<>();
                map.put(activity.getString(R.string.rz1pj), fare.getRz1pj());
                map.put("rz1pj", ticket.getRz1yp());
                trainData.add(map);
            }
            //软卧
            if (!"".equals(fare.getRwxpj()) && !"0".equals(ticket.getRwyp())) {
                // For soft sleepers, rwxpj takes priority over rwspj, and both use the rwyp count.
                map = new HashMap<>();
                map.put(getMapKey(activity.getString(R.string.rwxpj)), fare.getRwxpj());
                map.put("rwxpj", ticket.getRwyp());
                trainData.add(map);
            } else if (!"".equals(fare.getRwspj()) && !"0".equals(ticket.getRwyp())) {
                map = new HashMap<>();
                map.put(getMapKey(activity.getString(R.string.rwspj)), fare.getRwspj());
                map.put("rwspj", ticket.getRwyp());
                trainData.add(map);
            }
            //高级软卧
            if (!"".equals(fare.getGwxpj()) && !"0".equals(ticket.getGwyp())) {
                // For premium sleepers, gwxpj takes priority over gwspj, and both use the gwyp
                // count.
                map = new HashMap<>();
                map.put(getMapKey(activity.getString(R.string.gwxpj)), fare.getGwxpj());
                map.put("gwxpj", ticket.getGwyp());
                trainData.add(map);

            } else if (!"".equals(fare.getGwspj()) && !"0".equals(ticket.getGwyp())) {
                map = new HashMap<>();
                map.put(getMapKey(activity.getString(R.string.gwspj)), fare.getGwspj());
                map.put("gwspj", ticket.getGwyp());
                trainData.add(map);

            }
        }

    }
}
